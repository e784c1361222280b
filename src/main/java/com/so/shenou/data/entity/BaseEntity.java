package com.so.shenou.data.entity;

import java.io.Serializable;

/**
 * Result handed to the screens: the response code and its error message; subclasses parse Data.
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 0 means success. Screens treat any other code, or a null entity, as an error.
	 */
	private int code = 0;
	private String errorMessage = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Does nothing here. Subclasses override it and leave a field at its default when the JSON
	 * lacks it.
	 */
	public void parseEntity(String strJson) {
	}
}
