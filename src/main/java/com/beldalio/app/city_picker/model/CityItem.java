package com.beldalio.app.city_picker.model;

/**
 * A city of the picker: its name and pinyin (the list is sorted and indexed by the pinyin's first
 * letter), with the id, code and province it came with.
 */
public class CityItem {

	private String name;
	private String pinyin;
	private String id;
	private String code;
	private String province;

	/**
	 * This constructor leaves id, code and province null. The pinyin must be non-empty, because
	 * the list takes its first letter.
	 */
	public CityItem(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	public CityItem(String name, String pinyin, String id, String code, String province) {
		this(name, pinyin);
		this.id = id;
		this.code = code;
		this.province = province;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}
}
