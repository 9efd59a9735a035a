package com.braberel.manager.ui.allapps;

import android.content.Context;

import com.braberel.manager.model.entity.MainModelEntity;
import com.braberel.manager.ui.core.AppItemClickUtils;
import com.braberel.manager.uitls.ModelPermissionUtils;
import com.google.gson.Gson;
import com.wi.share.xiang.yuan.entity.AllApplicationItemDto;
import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bridges the application tab's entities (com.wi.share) to the app's modules: the module router, the
 * module permissions and the "added" marks.
 */
public class ApplicationHelper {
    /**
     * One shared Gson; toModel uses it for every conversion.
     */
    private static final Gson GSON = new Gson();

    /** Opens the module of a listed app through the module router. */
    public static void goDetail(Context context, AllApplicationModuleListDto listDto) {
        // Converted first because the router takes the app's own MainModelEntity.
        AppItemClickUtils.navigateBaseOnIdentity(context, toModel(listDto));
    }

    /** Records which modules the user has (and their settings) from every group's apps. */
    public static void updateModels(List<AllApplicationItemDto> itemDtos) {
        // Null input or groups without modules give fewer models, possibly none; updateModels is
        // still called.
        List<MainModelEntity> models = new ArrayList<>();
        if (itemDtos != null) {
            for (AllApplicationItemDto itemDto : itemDtos) {
                if (itemDto.getModuleList() == null) {
                    continue;
                }
                for (AllApplicationModuleListDto dto : itemDto.getModuleList()) {
                    models.add(toModel(dto));
                }
            }
        }
        ModelPermissionUtils.updateModels(models);
    }

    /** Marks each app of the groups as added when the user's own (common) apps hold its code. */
    public static List<AllApplicationItemDto> handleAllAppData(List<AllApplicationModuleListDto> commonApplication,
                                                               List<AllApplicationItemDto> allApplication) {
        // A null code in the common list is kept, so it also marks modules whose code is null.
        Set<String> commonCodes = new HashSet<>();
        if (commonApplication != null) {
            for (AllApplicationModuleListDto dto : commonApplication) {
                commonCodes.add(dto.getCode());
            }
        }
        List<AllApplicationItemDto> result = new ArrayList<>();
        if (allApplication != null) {
            for (AllApplicationItemDto itemDto : allApplication) {
                if (itemDto.getModuleList() != null) {
                    for (AllApplicationModuleListDto dto : itemDto.getModuleList()) {
                        // Changes the given objects in place. The result holds the same groups and
                        // is empty, never null, for null input.
                        dto.setAdded(commonCodes.contains(dto.getCode()));
                    }
                }
                result.add(itemDto);
            }
        }
        return result;
    }

    /** The same module as the app's own entity (both are the server's module JSON). */
    private static MainModelEntity toModel(AllApplicationModuleListDto dto) {
        // Only fields whose JSON names match carry over; the rest keep MainModelEntity's defaults.
        return GSON.fromJson(GSON.toJsonTree(dto), MainModelEntity.class);
    }
}
