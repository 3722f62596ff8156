package com.beldalio.app.bean;

/**
 * Paging of the room comment list; the comments themselves are parsed from the key list.
 */
public class CommentPageBean extends BasePageInfoBean {
}
