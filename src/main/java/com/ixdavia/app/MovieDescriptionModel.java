/*
 * An immutable label/value pair: both strings are set once by the constructor and only read back,
 * as there are no setters.
 */
package com.ixdavia.app;

/**
 * One label/value row of the Description tab.
 */
public class MovieDescriptionModel {
    private String featureName;
    private String featureValue;

    public MovieDescriptionModel(String featureName, String featureValue) {
        this.featureName = featureName;
        this.featureValue = featureValue;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureValue() {
        return featureValue;
    }
}
