package com.caldatro.sdk.api.model;

import com.caldatro.sdk.api.enumeration.EMaturityLevel;
import com.caldatro.sdk.api.enumeration.EParentalControl;

/**
 * Parental settings of the customer; both enums travel as integer codes through their adapters.
 */
public class ParentalModel {

    private EParentalControl parentalControl;
    private EMaturityLevel maturityLevel;

    public ParentalModel() {
    }

    public EParentalControl getParentalControl() {
        return parentalControl;
    }

    public void setParentalControl(EParentalControl parentalControl) {
        this.parentalControl = parentalControl;
    }

    public EMaturityLevel getMaturityLevel() {
        return maturityLevel;
    }

    public void setMaturityLevel(EMaturityLevel maturityLevel) {
        this.maturityLevel = maturityLevel;
    }
}
