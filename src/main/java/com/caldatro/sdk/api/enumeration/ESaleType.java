/*
 * Maps sale types to integer codes and back, and tells whether a single sale type, or any entry of
 * a SaleTypesModel list, belongs to the EST, TVOD or SVOD group. Each list check walks the list,
 * passes every model's type to the matching single-value check, and stops at the first match.
 */
package com.caldatro.sdk.api.enumeration;

import com.caldatro.sdk.api.model.SaleTypesModel;

import java.util.List;

public enum ESaleType {
    FREE(0),
    SVOD(1),
    TVOD(2),
    EST(4),
    EST_SVOD(5),
    EST_TVOD(6),
    EST_TVOD_SVOD(7),
    AVOD(16);

    private int type;
    ESaleType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    /**
     * Unknown codes, such as 3 or 8, resolve to FREE.
     */
    public static ESaleType from(int saleType) {
        switch (saleType) {
            case 0:
                return FREE;
            case 1:
                return SVOD;
            case 2:
                return TVOD;
            case 4:
                return EST;
            case 5:
                return EST_SVOD;
            case 6:
                return EST_TVOD;
            case 7:
                return EST_TVOD_SVOD;
            case 16:
                return AVOD;
            default:
                return FREE;
        }
    }

    /**
     * An empty list gives false; a null list throws NullPointerException from the for-each loop.
     */
    public static boolean isEST(List<SaleTypesModel> saleTypesModelList) {
        boolean yes = false;
        for(SaleTypesModel saleTypesModel : saleTypesModelList) {
            if(isEST(saleTypesModel.getType())) {
                yes = true;
                break;
            }
        }
        return yes;
    }

    /**
     * Four of the eight constants count as EST: every one whose name starts with EST.
     */
    public static boolean isEST(ESaleType saleType) {
        return saleType == EST
                || saleType == EST_SVOD
                || saleType == EST_TVOD
                || saleType == EST_TVOD_SVOD;
    }

    /**
     * Same scan as the EST list check, returning true once any entry is a TVOD type.
     */
    public static boolean isTVOD(List<SaleTypesModel> saleTypesModelList) {
        boolean yes = false;
        for(SaleTypesModel saleTypesModel : saleTypesModelList) {
            if(isTVOD(saleTypesModel.getType())) {
                yes = true;
                break;
            }
        }
        return yes;
    }

    /**
     * Matches TVOD and the two combined types that include TVOD in their names.
     */
    public static boolean isTVOD(ESaleType saleType) {
        return saleType == TVOD
                || saleType == EST_TVOD
                || saleType == EST_TVOD_SVOD;
    }

    /**
     * Same scan again, returning true once any entry passes the single-value SVOD check.
     */
    public static boolean isSVOD(List<SaleTypesModel> saleTypesModelList) {
        boolean yes = false;
        for(SaleTypesModel saleTypesModel : saleTypesModelList) {
            if(isSVOD(saleTypesModel.getType())) {
                yes = true;
                break;
            }
        }
        return yes;
    }

    /**
     * Matches only SVOD and EST_TVOD_SVOD.
     */
    public static boolean isSVOD(ESaleType saleType) {
        return saleType == SVOD
                || saleType == EST_TVOD_SVOD;
    }

    @Override
    public String toString() {
        return type + "";
    }
}
