package com.welvolor.bbwnzw.util.lj;

/**
 * Single-method callback that hands a URL to the implementer.
 */
public interface FilterInterface {
	public void setFilter(String url);
}
