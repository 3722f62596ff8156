package com.beldalio.app.bean;

/**
 * App version answer; no field of it is read.
 */
public class VersionBean {
}
