/*
 * Builds the application's object graph with Dagger. For each feature, initialize wires a service
 * provider, a Network repository factory over it, use case factories over the repository, and
 * ViewModel factories over the use cases. It then gathers all eleven ViewModel factories into one
 * class-keyed map that feeds a single ViewModelFactory. Services, repositories and the
 * ViewModelFactory are wrapped in DoubleCheck, so each is created at most once per component; use
 * cases and ViewModels get no caching here. The nested subcomponents hold no state and only give
 * activities and fragments a lazy handle on that shared ViewModelFactory.
 */
package com.braberel.manager.core.di;

import androidx.lifecycle.ViewModel;

import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.BaseActivity_MembersInjector;
import com.braberel.manager.app.BaseFragment_MembersInjector;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.core.di.viewmodel.ViewModelFactory;
import com.braberel.manager.core.di.viewmodel.ViewModelFactory_Factory;
import com.braberel.manager.core.main.repository.MainRepository;
import com.braberel.manager.core.main.repository.MainRepository_Network_Factory;
import com.braberel.manager.core.main.repository.MainService;
import com.braberel.manager.core.main.repository.MainService_Factory;
import com.braberel.manager.core.main.usecase.GetAppVersion_Factory;
import com.braberel.manager.core.main.usecase.GetAuthStores_Factory;
import com.braberel.manager.core.main.usecase.GetDecorationStages_Factory;
import com.braberel.manager.core.main.usecase.GetDeviceCategories_Factory;
import com.braberel.manager.core.main.usecase.GetDeviceWarningCategories_Factory;
import com.braberel.manager.core.main.usecase.GetGroupListAndExpLoc_Factory;
import com.braberel.manager.core.main.usecase.GetInspectionDecorationContents_Factory;
import com.braberel.manager.core.main.usecase.GetInspectionDecorationStages_Factory;
import com.braberel.manager.core.main.usecase.GetMeterReadingFrequencies_Factory;
import com.braberel.manager.core.main.usecase.GetMeterReadingTypes_Factory;
import com.braberel.manager.core.main.usecase.GetReportTypes_Factory;
import com.braberel.manager.core.main.viewmodel.AppVersionViewModel;
import com.braberel.manager.core.main.viewmodel.AppVersionViewModel_Factory;
import com.braberel.manager.core.main.viewmodel.MainViewModel;
import com.braberel.manager.core.main.viewmodel.MainViewModel_Factory;
import com.braberel.manager.ui.devicewarning.DeviceWarningDealActivity;
import com.braberel.manager.ui.devicewarning.DeviceWarningDetailActivity;
import com.braberel.manager.ui.devicewarning.DeviceWarningListActivity;
import com.braberel.manager.ui.devicewarning.di.DeviceWarningConfirmComponent;
import com.braberel.manager.ui.devicewarning.di.DeviceWarningDetailComponent;
import com.braberel.manager.ui.devicewarning.di.DeviceWarningListComponent;
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningRepository;
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningRepository_Network_Factory;
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningService;
import com.braberel.manager.ui.devicewarning.repository.DeviceWarningService_Factory;
import com.braberel.manager.ui.devicewarning.usecase.ConfirmDeviceWarning_Factory;
import com.braberel.manager.ui.devicewarning.usecase.GetDeviceWarningDetail_Factory;
import com.braberel.manager.ui.devicewarning.usecase.GetDeviceWarningList_Factory;
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningConfirmViewModel;
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningConfirmViewModel_Factory;
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningDetailViewModel;
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningDetailViewModel_Factory;
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningListViewModel;
import com.braberel.manager.ui.devicewarning.viewmodel.DeviceWarningListViewModel_Factory;
import com.braberel.manager.ui.findpsd.SetNewPassWordActivity;
import com.braberel.manager.ui.findpsd.di.FindPassWordComponent;
import com.braberel.manager.ui.findpsd.fragment.FindPassWordFragment;
import com.braberel.manager.ui.findpsd.repository.FindPassWordRepository;
import com.braberel.manager.ui.findpsd.repository.FindPassWordRepository_NetWork_Factory;
import com.braberel.manager.ui.findpsd.repository.FindPassWordService;
import com.braberel.manager.ui.findpsd.repository.FindPassWordService_Factory;
import com.braberel.manager.ui.findpsd.usercase.GetCode_Factory;
import com.braberel.manager.ui.findpsd.usercase.GetSubmission_Factory;
import com.braberel.manager.ui.findpsd.usercase.VerifyCode_Factory;
import com.braberel.manager.ui.findpsd.viewmodel.FindPassWordViewModel;
import com.braberel.manager.ui.findpsd.viewmodel.FindPassWordViewModel_Factory;
import com.braberel.manager.ui.findpsd.viewmodel.SetNewPassWordViewModel;
import com.braberel.manager.ui.findpsd.viewmodel.SetNewPassWordViewModel_Factory;
import com.braberel.manager.ui.findpsd.viewmodel.VerifyCodeViewModel;
import com.braberel.manager.ui.findpsd.viewmodel.VerifyCodeViewModel_Factory;
import com.braberel.manager.ui.home.workbench.WorkbenchFragment;
import com.braberel.manager.ui.home.workbench.di.WorkbenchComponent;
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository;
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository_Network_Factory;
import com.braberel.manager.ui.home.workbench.repository.WorkbenchService;
import com.braberel.manager.ui.home.workbench.repository.WorkbenchService_Factory;
import com.braberel.manager.ui.home.workbench.usecase.GetApplications_Factory;
import com.braberel.manager.ui.home.workbench.usecase.GetCommonAuth_Factory;
import com.braberel.manager.ui.home.workbench.usecase.GetFinishedTaskCount_Factory;
import com.braberel.manager.ui.home.workbench.usecase.GetNoticeCount_Factory;
import com.braberel.manager.ui.home.workbench.usecase.GetTasks_Factory;
import com.braberel.manager.ui.home.workbench.usecase.GetUserInfo_Factory;
import com.braberel.manager.ui.home.workbench.viewmodel.WorkbenchViewModel;
import com.braberel.manager.ui.home.workbench.viewmodel.WorkbenchViewModel_Factory;
import com.braberel.manager.ui.middlepage.MiddlePageModuleFragment;
import com.braberel.manager.ui.middlepage.MiddlePageTaskFragment;
import com.braberel.manager.ui.middlepage.di.MiddlePageComponent;
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository;
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository_Network_Factory;
import com.braberel.manager.ui.middlepage.repository.MiddlePageService;
import com.braberel.manager.ui.middlepage.repository.MiddlePageService_Factory;
import com.braberel.manager.ui.middlepage.usecase.GetProjectByLocation_Factory;
import com.braberel.manager.ui.middlepage.usecase.GetProjectsForModule_Factory;
import com.braberel.manager.ui.middlepage.usecase.GetProjectsForTask_Factory;
import com.braberel.manager.ui.middlepage.viewmodel.MiddlePageViewModel;
import com.braberel.manager.ui.middlepage.viewmodel.MiddlePageViewModel_Factory;
import com.braberel.manager.ui.switchaddress.SwitchAddressListFragment;
import com.braberel.manager.ui.switchaddress.di.SwitchAddressComponent;
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressRepository;
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressRepository_Network_Factory;
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressService;
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressService_Factory;
import com.braberel.manager.ui.switchaddress.usecase.GetSwitchAddressList_Factory;
import com.braberel.manager.ui.switchaddress.viewmodel.SwitchAddressViewModel;
import com.braberel.manager.ui.switchaddress.viewmodel.SwitchAddressViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Reachable only through Builder.build or create, because the constructor is private; every field
 * below is assigned exactly once, inside initialize, and none is reassigned afterwards.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The ViewModel factory fields are kept unwrapped, not passed through DoubleCheck, so this
   * component adds no caching to them; they exist mainly to be put into the ViewModel map at the
   * end of initialize.
   */
  private AppVersionViewModel_Factory appVersionViewModelProvider;

  /**
   * Holds the scoped FindPassWordRepository provider despite its field name; GetCode,
   * GetSubmission and VerifyCode factories all read from this one provider, so any repository they
   * obtain from it is the same instance.
   */
  private Provider<FindPassWordRepository> bindHomeRepositoryProvider;

  private Provider<SwitchAddressRepository> bindSwitchAddressRepositoryProvider;

  private Provider<WorkbenchRepository> bindWorkbenchRepositoryProvider;

  private Provider<DeviceWarningRepository> bindsDeviceWarningRepositoryProvider;

  /**
   * Shared by eleven use case factories: the ten passed to MainViewModel_Factory plus
   * GetAppVersion, so all of them see one MainRepository per component.
   */
  private Provider<MainRepository> bindsMainRepositoryProvider;

  private Provider<MiddlePageRepository> bindsMiddlePageRepositoryProvider;

  private ConfirmDeviceWarning_Factory confirmDeviceWarningProvider;

  private DeviceWarningConfirmViewModel_Factory deviceWarningConfirmViewModelProvider;

  private DeviceWarningDetailViewModel_Factory deviceWarningDetailViewModelProvider;

  private DeviceWarningListViewModel_Factory deviceWarningListViewModelProvider;

  private Provider<DeviceWarningService> deviceWarningServiceProvider;

  private Provider<FindPassWordService> findPassWordServiceProvider;

  private FindPassWordViewModel_Factory findPassWordViewModelProvider;

  private GetAppVersion_Factory getAppVersionProvider;

  private GetApplications_Factory getApplicationsProvider;

  private GetAuthStores_Factory getAuthStoresProvider;

  private GetCode_Factory getCodeProvider;

  private GetCommonAuth_Factory getCommonAuthProvider;

  private GetDecorationStages_Factory getDecorationStagesProvider;

  private GetDeviceCategories_Factory getDeviceCategoriesProvider;

  private GetDeviceWarningCategories_Factory getDeviceWarningCategoriesProvider;

  private GetDeviceWarningDetail_Factory getDeviceWarningDetailProvider;

  private GetDeviceWarningList_Factory getDeviceWarningListProvider;

  private GetFinishedTaskCount_Factory getFinishedTaskCountProvider;

  private GetGroupListAndExpLoc_Factory getGroupListAndExpLocProvider;

  private GetInspectionDecorationContents_Factory getInspectionDecorationContentsProvider;

  private GetInspectionDecorationStages_Factory getInspectionDecorationStagesProvider;

  private GetMeterReadingFrequencies_Factory getMeterReadingFrequenciesProvider;

  private GetMeterReadingTypes_Factory getMeterReadingTypesProvider;

  private GetNoticeCount_Factory getNoticeCountProvider;

  private GetProjectByLocation_Factory getProjectByLocationProvider;

  private GetProjectsForModule_Factory getProjectsForModuleProvider;

  private GetProjectsForTask_Factory getProjectsForTaskProvider;

  private GetReportTypes_Factory getReportTypesProvider;

  private GetSubmission_Factory getSubmissionProvider;

  private GetSwitchAddressList_Factory getSwitchAddressListProvider;

  private GetTasks_Factory getTasksProvider;

  private GetUserInfo_Factory getUserInfoProvider;

  private Provider<MainService> mainServiceProvider;

  private MainViewModel_Factory mainViewModelProvider;

  /**
   * Maps each ViewModel class to the provider that builds it; the raw Provider casts in initialize
   * let differently typed factories sit under the common Provider<ViewModel> value type.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<MiddlePageService> middlePageServiceProvider;

  private MiddlePageViewModel_Factory middlePageViewModelProvider;

  /**
   * netWorkProvider, capital W, belongs to the find-password feature, while networkProvider
   * through networkProvider5 belong to main, switch address, workbench, middle page and device
   * warning, in that order; the names differ only by case or numeric suffix, so check the type
   * before editing one.
   */
  private FindPassWordRepository_NetWork_Factory netWorkProvider;

  private MainRepository_Network_Factory networkProvider;

  private SwitchAddressRepository_Network_Factory networkProvider2;

  private WorkbenchRepository_Network_Factory networkProvider3;

  private MiddlePageRepository_Network_Factory networkProvider4;

  private DeviceWarningRepository_Network_Factory networkProvider5;

  private SetNewPassWordViewModel_Factory setNewPassWordViewModelProvider;

  private Provider<SwitchAddressService> switchAddressServiceProvider;

  private SwitchAddressViewModel_Factory switchAddressViewModelProvider;

  private VerifyCode_Factory verifyCodeProvider;

  private VerifyCodeViewModel_Factory verifyCodeViewModelProvider;

  /**
   * Scoped with DoubleCheck, so every Lazy handed out by the inject methods resolves to the same
   * ViewModelFactory for this component instance.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<WorkbenchService> workbenchServiceProvider;

  private WorkbenchViewModel_Factory workbenchViewModelProvider;

  /**
   * The builder carries no stored state, since its only setter keeps nothing; it is passed along
   * only so initialize has the conventional argument.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Running initialize inside the constructor guarantees every provider field is set before any
    // inject or subcomponent method can be called on the new component.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shorthand for builder().build(); it works without any arguments because the only module setter
   * on Builder stores nothing.
   */
  public static ApplicationComponent create() {
    return new Builder().build();
  }

  /**
   * Unchecked warnings are suppressed because of the raw (Provider) casts used to bind each
   * Network factory to its repository interface and to place each ViewModel factory into the map.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each feature repeats one pattern: a scoped service, a Network factory fed that service, then
    // a scoped repository provider wrapping the factory. Use cases take the scoped provider, never
    // the raw factory, so they share one repository.
    this.mainServiceProvider = DoubleCheck.provider(MainService_Factory.create());
    this.networkProvider = MainRepository_Network_Factory.create(mainServiceProvider);
    // The raw cast lets the Network factory stand in as a Provider of the MainRepository
    // interface; DoubleCheck then caches the first instance it returns and gives that same object
    // on every later get.
    this.bindsMainRepositoryProvider = DoubleCheck.provider((Provider) networkProvider);
    this.getGroupListAndExpLocProvider = GetGroupListAndExpLoc_Factory.create(bindsMainRepositoryProvider);
    this.getReportTypesProvider = GetReportTypes_Factory.create(bindsMainRepositoryProvider);
    this.getAuthStoresProvider = GetAuthStores_Factory.create(bindsMainRepositoryProvider);
    this.getDecorationStagesProvider = GetDecorationStages_Factory.create(bindsMainRepositoryProvider);
    this.getInspectionDecorationStagesProvider = GetInspectionDecorationStages_Factory.create(bindsMainRepositoryProvider);
    this.getInspectionDecorationContentsProvider = GetInspectionDecorationContents_Factory.create(bindsMainRepositoryProvider);
    this.getMeterReadingTypesProvider = GetMeterReadingTypes_Factory.create(bindsMainRepositoryProvider);
    this.getMeterReadingFrequenciesProvider = GetMeterReadingFrequencies_Factory.create(bindsMainRepositoryProvider);
    this.getDeviceCategoriesProvider = GetDeviceCategories_Factory.create(bindsMainRepositoryProvider);
    this.getDeviceWarningCategoriesProvider = GetDeviceWarningCategories_Factory.create(bindsMainRepositoryProvider);
    // The ten arguments must keep the order of the factory's create parameters, and each must
    // already be assigned above, because a field still null at this point would be captured as a
    // null provider.
    this.mainViewModelProvider = MainViewModel_Factory.create(getGroupListAndExpLocProvider, getReportTypesProvider, getAuthStoresProvider, getDecorationStagesProvider, getInspectionDecorationStagesProvider, getInspectionDecorationContentsProvider, getMeterReadingTypesProvider, getMeterReadingFrequenciesProvider, getDeviceCategoriesProvider, getDeviceWarningCategoriesProvider);
    this.getAppVersionProvider = GetAppVersion_Factory.create(bindsMainRepositoryProvider);
    // AppVersionViewModel depends only on GetAppVersion, yet it reuses the same scoped
    // MainRepository provider as MainViewModel's ten use cases.
    this.appVersionViewModelProvider = AppVersionViewModel_Factory.create(getAppVersionProvider);
    // The find-password chain turns one repository into three use cases, each feeding exactly one
    // ViewModel: GetCode to FindPassWordViewModel, GetSubmission to SetNewPassWordViewModel,
    // VerifyCode to VerifyCodeViewModel.
    this.findPassWordServiceProvider = DoubleCheck.provider(FindPassWordService_Factory.create());
    this.netWorkProvider = FindPassWordRepository_NetWork_Factory.create(findPassWordServiceProvider);
    this.bindHomeRepositoryProvider = DoubleCheck.provider((Provider) netWorkProvider);
    this.getCodeProvider = GetCode_Factory.create(bindHomeRepositoryProvider);
    this.findPassWordViewModelProvider = FindPassWordViewModel_Factory.create(getCodeProvider);
    this.getSubmissionProvider = GetSubmission_Factory.create(bindHomeRepositoryProvider);
    this.setNewPassWordViewModelProvider = SetNewPassWordViewModel_Factory.create(getSubmissionProvider);
    this.verifyCodeProvider = VerifyCode_Factory.create(bindHomeRepositoryProvider);
    this.verifyCodeViewModelProvider = VerifyCodeViewModel_Factory.create(verifyCodeProvider);
    // The switch address chain is the shortest: one use case, GetSwitchAddressList, feeding
    // SwitchAddressViewModel.
    this.switchAddressServiceProvider = DoubleCheck.provider(SwitchAddressService_Factory.create());
    this.networkProvider2 = SwitchAddressRepository_Network_Factory.create(switchAddressServiceProvider);
    this.bindSwitchAddressRepositoryProvider = DoubleCheck.provider((Provider) networkProvider2);
    this.getSwitchAddressListProvider = GetSwitchAddressList_Factory.create(bindSwitchAddressRepositoryProvider);
    this.switchAddressViewModelProvider = SwitchAddressViewModel_Factory.create(getSwitchAddressListProvider);
    // The workbench chain builds six use cases from one scoped repository; all six must exist
    // before WorkbenchViewModel_Factory is created below.
    this.workbenchServiceProvider = DoubleCheck.provider(WorkbenchService_Factory.create());
    this.networkProvider3 = WorkbenchRepository_Network_Factory.create(workbenchServiceProvider);
    this.bindWorkbenchRepositoryProvider = DoubleCheck.provider((Provider) networkProvider3);
    this.getUserInfoProvider = GetUserInfo_Factory.create(bindWorkbenchRepositoryProvider);
    this.getNoticeCountProvider = GetNoticeCount_Factory.create(bindWorkbenchRepositoryProvider);
    this.getApplicationsProvider = GetApplications_Factory.create(bindWorkbenchRepositoryProvider);
    this.getCommonAuthProvider = GetCommonAuth_Factory.create(bindWorkbenchRepositoryProvider);
    this.getTasksProvider = GetTasks_Factory.create(bindWorkbenchRepositoryProvider);
    this.getFinishedTaskCountProvider = GetFinishedTaskCount_Factory.create(bindWorkbenchRepositoryProvider);
    // The six use case providers go in the order of the factory's create parameters: user info,
    // notice count, applications, common auth, tasks, finished task count.
    this.workbenchViewModelProvider = WorkbenchViewModel_Factory.create(getUserInfoProvider, getNoticeCountProvider, getApplicationsProvider, getCommonAuthProvider, getTasksProvider, getFinishedTaskCountProvider);
    // The middle page chain builds three project lookups that MiddlePageViewModel_Factory receives
    // together.
    this.middlePageServiceProvider = DoubleCheck.provider(MiddlePageService_Factory.create());
    this.networkProvider4 = MiddlePageRepository_Network_Factory.create(middlePageServiceProvider);
    this.bindsMiddlePageRepositoryProvider = DoubleCheck.provider((Provider) networkProvider4);
    this.getProjectsForTaskProvider = GetProjectsForTask_Factory.create(bindsMiddlePageRepositoryProvider);
    this.getProjectsForModuleProvider = GetProjectsForModule_Factory.create(bindsMiddlePageRepositoryProvider);
    this.getProjectByLocationProvider = GetProjectByLocation_Factory.create(bindsMiddlePageRepositoryProvider);
    this.middlePageViewModelProvider = MiddlePageViewModel_Factory.create(getProjectsForTaskProvider, getProjectsForModuleProvider, getProjectByLocationProvider);
    // The device warning chain pairs each of three use cases with its own ViewModel: list, detail
    // and confirm. All three use cases share the one scoped DeviceWarningRepository.
    this.deviceWarningServiceProvider = DoubleCheck.provider(DeviceWarningService_Factory.create());
    this.networkProvider5 = DeviceWarningRepository_Network_Factory.create(deviceWarningServiceProvider);
    this.bindsDeviceWarningRepositoryProvider = DoubleCheck.provider((Provider) networkProvider5);
    this.getDeviceWarningListProvider = GetDeviceWarningList_Factory.create(bindsDeviceWarningRepositoryProvider);
    this.deviceWarningListViewModelProvider = DeviceWarningListViewModel_Factory.create(getDeviceWarningListProvider);
    this.getDeviceWarningDetailProvider = GetDeviceWarningDetail_Factory.create(bindsDeviceWarningRepositoryProvider);
    this.deviceWarningDetailViewModelProvider = DeviceWarningDetailViewModel_Factory.create(getDeviceWarningDetailProvider);
    this.confirmDeviceWarningProvider = ConfirmDeviceWarning_Factory.create(bindsDeviceWarningRepositoryProvider);
    this.deviceWarningConfirmViewModelProvider = DeviceWarningConfirmViewModel_Factory.create(confirmDeviceWarningProvider);
    // The size 11 equals the number of put calls below, one per ViewModel factory created above.
    // Adding a ViewModel means creating its factory earlier in this method, adding a put here and
    // raising the count. The map handed to ViewModelFactory is keyed by class, so a ViewModel
    // class left out has no entry.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(11)
        .put(AppVersionViewModel.class, (Provider) appVersionViewModelProvider)
        .put(MainViewModel.class, (Provider) mainViewModelProvider)
        .put(FindPassWordViewModel.class, (Provider) findPassWordViewModelProvider)
        .put(SetNewPassWordViewModel.class, (Provider) setNewPassWordViewModelProvider)
        .put(VerifyCodeViewModel.class, (Provider) verifyCodeViewModelProvider)
        .put(SwitchAddressViewModel.class, (Provider) switchAddressViewModelProvider)
        .put(WorkbenchViewModel.class, (Provider) workbenchViewModelProvider)
        .put(MiddlePageViewModel.class, (Provider) middlePageViewModelProvider)
        .put(DeviceWarningListViewModel.class, (Provider) deviceWarningListViewModelProvider)
        .put(DeviceWarningDetailViewModel.class, (Provider) deviceWarningDetailViewModelProvider)
        .put(DeviceWarningConfirmViewModel.class, (Provider) deviceWarningConfirmViewModelProvider)
        .build();
    // Must come last because it consumes the finished map provider; DoubleCheck then makes one
    // ViewModelFactory per component no matter how many screens are injected.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Sets nothing on the application instance; the call returns without any effect.
   */
  @Override
  public void inject(LMmanagerApplicaotion lMmanagerApplicaotion) {}

  /**
   * Hands the activity a lazy ViewModelFactory through BaseActivity_MembersInjector; the same path
   * is used by every activity subcomponent below.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Each subcomponent accessor returns a new builder on every call. The builders and
   * implementations are inner classes, so they reach this component's viewModelFactoryProvider
   * directly.
   */
  @Override
  public FindPassWordComponent.Builder findPassWordComponet() {
    return new FindPassWordComponentBuilder();
  }

  @Override
  public SwitchAddressComponent.Builder switchAddressComponent() {
    return new SwitchAddressComponentBuilder();
  }

  @Override
  public WorkbenchComponent.Builder workbenchComponent() {
    return new WorkbenchComponentBuilder();
  }

  @Override
  public MiddlePageComponent.Builder middlePageComponent() {
    return new MiddlePageComponentBuilder();
  }

  @Override
  public DeviceWarningListComponent.Builder deviceWarningListComponent() {
    return new DeviceWarningListComponentBuilder();
  }

  @Override
  public DeviceWarningDetailComponent.Builder deviceWarningDetailComponent() {
    return new DeviceWarningDetailComponentBuilder();
  }

  @Override
  public DeviceWarningConfirmComponent.Builder deviceWarningConfirmComponent() {
    return new DeviceWarningConfirmComponentBuilder();
  }

  /**
   * DoubleCheck.lazy defers asking for the ViewModelFactory until the activity first calls get on
   * the Lazy, then caches the result in that Lazy. Because the wrapped provider is scoped,
   * separate Lazy handles still yield one instance.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
    return instance;
  }

  /**
   * Carries no configuration; its deprecated module setter and build are the whole surface for
   * creating the component.
   */
  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     *     method is a no-op.
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is still rejected with a NullPointerException, even though the module instance is
      // never kept.
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call creates a separate component with its own scoped services, repositories and
     * ViewModelFactory, so code expecting shared instances must keep and reuse a single component.
     */
    public ApplicationComponent build() {
      return new DaggerApplicationComponent(this);
    }
  }

  /**
   * build returns a new implementation each time; the implementation receives this builder but
   * reads nothing from it.
   */
  private final class FindPassWordComponentBuilder implements FindPassWordComponent.Builder {
    @Override
    public FindPassWordComponent build() {
      return new FindPassWordComponentImpl(this);
    }
  }

  /**
   * Serves both a fragment and an activity: the fragment goes through BaseFragment_MembersInjector
   * and the activity through BaseActivity_MembersInjector, but both receive a Lazy over the same
   * outer viewModelFactoryProvider.
   */
  private final class FindPassWordComponentImpl implements FindPassWordComponent {
    private FindPassWordComponentImpl(FindPassWordComponentBuilder builder) {

    }

    @Override
    public void inject(FindPassWordFragment findPassWordFragment) {
      injectFindPassWordFragment(findPassWordFragment);
    }

    @Override
    public void inject(SetNewPassWordActivity setNewPassWordActivity) {
      injectSetNewPassWordActivity(setNewPassWordActivity);
    }

    /**
     * The fragment path mirrors injectBaseActivity, using the fragment members injector instead of
     * the activity one.
     */
    private FindPassWordFragment injectFindPassWordFragment(FindPassWordFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }

    private SetNewPassWordActivity injectSetNewPassWordActivity(SetNewPassWordActivity instance) {
      BaseActivity_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }

  /**
   * A fresh implementation per build call. The implementations keep no fields, so building twice
   * costs nothing beyond the object itself.
   */
  private final class SwitchAddressComponentBuilder implements SwitchAddressComponent.Builder {
    @Override
    public SwitchAddressComponent build() {
      return new SwitchAddressComponentImpl(this);
    }
  }

  /**
   * Its only work is giving SwitchAddressListFragment a lazy ViewModelFactory;
   * SwitchAddressViewModel itself comes from the outer map, not from anything declared here.
   */
  private final class SwitchAddressComponentImpl implements SwitchAddressComponent {
    private SwitchAddressComponentImpl(SwitchAddressComponentBuilder builder) {

    }

    @Override
    public void inject(SwitchAddressListFragment switchAddressListFragment) {
      injectSwitchAddressListFragment(switchAddressListFragment);
    }

    private SwitchAddressListFragment injectSwitchAddressListFragment(
        SwitchAddressListFragment instance) {
      // A new Lazy is created per injection, so each fragment instance resolves the shared factory
      // on its own first get.
      BaseFragment_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }

  private final class WorkbenchComponentBuilder implements WorkbenchComponent.Builder {
    @Override
    public WorkbenchComponent build() {
      return new WorkbenchComponentImpl(this);
    }
  }

  /**
   * WorkbenchFragment receives the same application-wide ViewModelFactory as every other screen;
   * nothing workbench-specific is bound at this level.
   */
  private final class WorkbenchComponentImpl implements WorkbenchComponent {
    private WorkbenchComponentImpl(WorkbenchComponentBuilder builder) {

    }

    @Override
    public void inject(WorkbenchFragment workbenchFragment) {
      injectWorkbenchFragment(workbenchFragment);
    }

    private WorkbenchFragment injectWorkbenchFragment(WorkbenchFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }

  /**
   * Same shape as the other subcomponent builders: no setters, and build simply wraps the outer
   * component's state.
   */
  private final class MiddlePageComponentBuilder implements MiddlePageComponent.Builder {
    @Override
    public MiddlePageComponent build() {
      return new MiddlePageComponentImpl(this);
    }
  }

  /**
   * Both middle page fragments are injected identically and receive the same factory, whose map
   * holds MiddlePageViewModel.
   */
  private final class MiddlePageComponentImpl implements MiddlePageComponent {
    private MiddlePageComponentImpl(MiddlePageComponentBuilder builder) {

    }

    @Override
    public void inject(MiddlePageTaskFragment middlePageTaskFragment) {
      injectMiddlePageTaskFragment(middlePageTaskFragment);
    }

    @Override
    public void inject(MiddlePageModuleFragment middlePageModuleFragment) {
      injectMiddlePageModuleFragment(middlePageModuleFragment);
    }

    private MiddlePageTaskFragment injectMiddlePageTaskFragment(
        MiddlePageTaskFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }

    private MiddlePageModuleFragment injectMiddlePageModuleFragment(
        MiddlePageModuleFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }

  /**
   * The device warning list, detail and confirm subcomponents are three separate types even though
   * each injects one activity the same way.
   */
  private final class DeviceWarningListComponentBuilder implements DeviceWarningListComponent.Builder {
    @Override
    public DeviceWarningListComponent build() {
      return new DeviceWarningListComponentImpl(this);
    }
  }

  /**
   * DeviceWarningListActivity goes through the activity members injector; the list ViewModel it
   * uses is registered in the outer map.
   */
  private final class DeviceWarningListComponentImpl implements DeviceWarningListComponent {
    private DeviceWarningListComponentImpl(DeviceWarningListComponentBuilder builder) {

    }

    @Override
    public void inject(DeviceWarningListActivity deviceWarningListActivity) {
      injectDeviceWarningListActivity(deviceWarningListActivity);
    }

    private DeviceWarningListActivity injectDeviceWarningListActivity(
        DeviceWarningListActivity instance) {
      BaseActivity_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }

  private final class DeviceWarningDetailComponentBuilder implements DeviceWarningDetailComponent.Builder {
    @Override
    public DeviceWarningDetailComponent build() {
      return new DeviceWarningDetailComponentImpl(this);
    }
  }

  /**
   * Identical wiring to the list component; only the injected activity type differs.
   */
  private final class DeviceWarningDetailComponentImpl implements DeviceWarningDetailComponent {
    private DeviceWarningDetailComponentImpl(DeviceWarningDetailComponentBuilder builder) {

    }

    @Override
    public void inject(DeviceWarningDetailActivity deviceWarningDetailActivity) {
      injectDeviceWarningDetailActivity(deviceWarningDetailActivity);
    }

    private DeviceWarningDetailActivity injectDeviceWarningDetailActivity(
        DeviceWarningDetailActivity instance) {
      BaseActivity_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }

  private final class DeviceWarningConfirmComponentBuilder implements DeviceWarningConfirmComponent.Builder {
    @Override
    public DeviceWarningConfirmComponent build() {
      return new DeviceWarningConfirmComponentImpl(this);
    }
  }

  /**
   * Injects DeviceWarningDealActivity even though the component is named for confirming. The
   * matching DeviceWarningConfirmViewModel entry sits in the outer component's map.
   */
  private final class DeviceWarningConfirmComponentImpl implements DeviceWarningConfirmComponent {
    private DeviceWarningConfirmComponentImpl(DeviceWarningConfirmComponentBuilder builder) {

    }

    @Override
    public void inject(DeviceWarningDealActivity deviceWarningDealActivity) {
      injectDeviceWarningDealActivity(deviceWarningDealActivity);
    }

    private DeviceWarningDealActivity injectDeviceWarningDealActivity(
        DeviceWarningDealActivity instance) {
      // A new Lazy per call, as in every inject method here, each wrapping the single scoped
      // viewModelFactoryProvider of the enclosing component.
      BaseActivity_MembersInjector.injectViewModelFactory(instance, DoubleCheck.lazy(viewModelFactoryProvider));
      return instance;
    }
  }
}
