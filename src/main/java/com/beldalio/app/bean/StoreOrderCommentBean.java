/*
 * Collects one product comment: text, level, user name, image list and product id. It has setters
 * only, so its values leave it only through something that reads the private fields directly.
 * setProductCommentImage keeps the given list itself, so later changes to that list show in the
 * comment.
 */
package com.beldalio.app.bean;

import java.util.ArrayList;

/**
 * Comment on one product, sent as JSON in the form field commentList.
 */
public class StoreOrderCommentBean {
    private String commentContent;
    private String commentLevel;
    private String username;
    private ArrayList<String> productCommentImage;
    private String productId;

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProductCommentImage(ArrayList<String> productCommentImage) {
        this.productCommentImage = productCommentImage;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
