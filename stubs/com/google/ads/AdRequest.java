/*
 * Stand-in for the ad SDK's AdRequest: no ad service is rebuilt here. It carries nothing and asks
 * for nothing.
 */
package com.google.ads;

public class AdRequest {
	
	public AdRequest() {
	}
}
