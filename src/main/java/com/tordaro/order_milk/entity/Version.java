/*
 * Serializable holder with public fields only: an int id and five strings.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

public class Version  implements Serializable
{
	public int id;
	public String version;
	public String desc;
	public String type;
	public String down_url;
	public String judge;
}
