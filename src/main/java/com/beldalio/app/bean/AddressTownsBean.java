package com.beldalio.app.bean;

/**
 * Town of the address data: id, name and code as in AddressBean.
 */
public class AddressTownsBean extends AddressBean {
}
