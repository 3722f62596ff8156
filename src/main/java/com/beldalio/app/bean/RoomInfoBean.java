/*
 * Holds a room's images as a plain String array and its features as a list of name and value
 * pairs. Both start null and are replaced only as whole objects through their setters.
 */
package com.beldalio.app.bean;

import java.util.ArrayList;

public class RoomInfoBean {
    private String[] productImgList;
    private ArrayList<Feature> productFeature;

    public String[] getProductImgList() {
        return productImgList;
    }

    public void setProductImgList(String[] productImgList) {
        this.productImgList = productImgList;
    }

    public ArrayList<Feature> getProductFeature() {
        return productFeature;
    }

    public void setProductFeature(ArrayList<Feature> productFeature) {
        this.productFeature = productFeature;
    }

    /**
     * An inner, non-static class, so each Feature instance belongs to an enclosing RoomInfoBean
     * and cannot be created with a plain new outside one.
     */
    public class Feature {
        private String featureName;
        private String featureNameValue;

        public String getFeatureName() {
            return featureName;
        }

        public void setFeatureName(String featureName) {
            this.featureName = featureName;
        }

        public String getFeatureNameValue() {
            return featureNameValue;
        }

        public void setFeatureNameValue(String featureNameValue) {
            this.featureNameValue = featureNameValue;
        }
    }
}
