package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;

/**
 * One node of the region tree (country, province or city).
 */
public class AreaEntity extends BaseEntity {
	private static final long serialVersionUID = -2281702717213525371L;

	/**
	 * Protected and without setters or a parse override, so values come only from subclasses or
	 * classes in this package.
	 */
	protected int regionId = 0;
	protected String name = "";
	protected boolean hasSubArea = false;

	public int getRegionId() {
		return regionId;
	}

	public String getName() {
		return name;
	}

	public boolean isHasSubArea() {
		return hasSubArea;
	}
}
