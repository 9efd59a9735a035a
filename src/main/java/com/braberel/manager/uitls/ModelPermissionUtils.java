/*
 * Records which module codes the signed-in user may use and serves yes/no checks against them.
 * updateModels takes the server's module list, stores every module code through
 * LMManagerSharePref, and passes the item-level settings of known modules to
 * SpecificPermissionManager. Each has* method checks whether one or more fixed codes are in that
 * stored set. The checks therefore reflect only the most recent updateModels call, and return
 * false for every module until one has run.
 */
package com.braberel.manager.uitls;

import com.google.gson.JsonObject;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.core.util.SpecificPermissionManager;
import com.braberel.manager.model.entity.MainModelEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelPermissionUtils {

    /**
     * Builds a set of every entity code, including codes the switch below ignores, then stores the
     * whole set once at the end. A null list stores an empty set, so every later check returns
     * false. Duplicate codes collapse to one entry in the set, but each entity is still passed to
     * the switch in list order.
     */
    public static void updateModels (List<MainModelEntity> modelList){
        Set<String> sets = new HashSet<>();
        if (modelList!=null) {
            for (MainModelEntity entity : modelList) {
                String model =  entity.getCode();
                sets.add(model);
                JsonObject items = entity.getItems();
                // Only these ten codes carry item-level settings that are forwarded, each to its
                // own SpecificPermissionManager method. Any other code, for example 3702010, is
                // still recorded in the set but gets no item update.
                switch (StringUtils.newString(model)){
                    case "3702002" :
                        SpecificPermissionManager.INSTANCE.updateDevicePatrolPermissions(items);
                        break;
                    case "3702003" :
                        SpecificPermissionManager.INSTANCE.updateDeviceMaintPermissions(items);
                        break;
                    case "3702004" :
                        SpecificPermissionManager.INSTANCE.updateMeterReadingPermissions(items);
                        break;
                    case "3702007" :
                        SpecificPermissionManager.INSTANCE.updateInspectionPermissions(items);
                        break;
                    case "3701004" :
                        SpecificPermissionManager.INSTANCE.updateServiceOrderPermissions(items);
                        break;
                    case "3701014" :
                        SpecificPermissionManager.INSTANCE.updateMyServiceOrderPermissions(items);
                        break;
                    case "3701015" :
                        SpecificPermissionManager.INSTANCE.updateBusinessOrderPermissions(items);
                        break;
                    case "3701016" :
                        SpecificPermissionManager.INSTANCE.updateMyBusinessOrderPermissions(items);
                        break;
                    case "3701010" :
                        SpecificPermissionManager.INSTANCE.updateSharedParkingPermissions(items);
                        break;
                    case "3702011" :
                        SpecificPermissionManager.INSTANCE.updateOwnersInquiryPermissions(items);
                        break;
                }
            }
        }
        // Saved after the loop, so the stored set and the per-module updates above come from the
        // same list.
        LMManagerSharePref.putModelCodes(sets);
    }

    /**
     * Every check funnels through here, reading the stored set on each call rather than caching
     * it. Codes must match exactly as strings.
     */
    public static boolean hasPermissionFor(String modelCode){
        return (LMManagerSharePref.getModelCodes()).contains(modelCode);
    }

    public static boolean hasReportPermission (){
        return hasPermissionFor("3702010");
    }

    public static boolean hasOrderSchedulingPermission (){
        return hasPermissionFor("94305");
    }
    public static boolean hasOrderSchedulingPermission1(){
        return hasPermissionFor("94763");
    }

    public static boolean hasPeopleRegistrationPermission (){
        return hasPermissionFor("3701007");
    }

    public static boolean hasCarRegistrationPermission (){
        return hasPermissionFor("3701002");
    }

    public static boolean hasDecorationPermission (){
        return hasPermissionFor("3701008");
    }

    /**
     * True if any one of the five checks passes. The || stops at the first true result, so later
     * checks are not read once one succeeds.
     */
    public static boolean hasWorkbenchPostPermission(){
        return hasReportPermission() || hasDepositPermission() || hasPeopleRegistrationPermission() || hasCarRegistrationPermission() || hasDecorationPermission();
    }

    /**
     * Accepts either of two codes. Code 3701002 is also the code checked by
     * hasCarRegistrationPermission, so having car registration also passes this check.
     */
    public static boolean hasVisitorPermission (){
        return hasPermissionFor("3701001") || hasPermissionFor("3701002");
    }

    public static boolean hasExpressPermission (){
        return hasPermissionFor("3701003");
    }

    public static boolean hasActivitySignPermission (){
        return hasPermissionFor("3701005");
    }

    public static boolean hasDepositPermission (){
        return hasPermissionFor("3701006");
    }

    public static boolean hasItemOutPermission (){
        return hasPermissionFor("3701022");
    }

    public static boolean hasInspectionPermission (){
        return hasPermissionFor("3702007");
    }

    public static boolean hasMeterReadingPermission (){
        return hasPermissionFor("3702004");
    }

    public static boolean hasDevicePermission (){
        return hasPermissionFor("3702001");
    }

    public static boolean hasDevicePatrolPermission (){
        return hasPermissionFor("3702002");
    }

    public static boolean hasMaintPermission (){
        return hasPermissionFor("3702003");
    }

    public static boolean hasSharedParkingPermission (){
        return hasPermissionFor("3701010");
    }

    public static boolean hasHotActivitiesPermission(){
        return hasPermissionFor("3019301");
    }

    public static boolean hasOfflinePickupPermission(){
        return hasPermissionFor("3701020");
    }

    public static boolean hasItemBorrowingPermission(){
        return hasPermissionFor("3701023");
    }

}
