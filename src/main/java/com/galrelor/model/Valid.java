/*
 * Reply of shiming; Gson fills valid from the reply's key of the same name.
 */
package com.galrelor.model;

/**
 * Reply of the real-name check: valid holds the notice to show before payment.
 */
public class Valid extends CodeMsg {
	private String valid;

	public String getValid() { return valid; }
}
