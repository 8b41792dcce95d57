// Stand-in for the VR SDK's device state (outside code, a device): the last chosen glasses and the
// glasses catalogue, both empty until a run sets them. The language is not told apart.
package com.baofeng.zenralia;

public class ZenraliaSDK
{
	private static String sLastWorld = "";
	private static String sManufacturerList = "";

	/** JSON shaped {"Glass":{"Key":...}}. */
	public static String GetLastZenraliaWorld(String lang)
	{
		return sLastWorld;
	}

	public static void SetLastZenraliaWorld(String json)
	{
		sLastWorld = json;
	}

	/** JSON shaped [{"ProductList":[{"GlassList":[{"Key":...}]}]}], one item a manufacturer. */
	public static String GetManufacturerList(String lang)
	{
		return sManufacturerList;
	}

	public static void SetManufacturerList(String json)
	{
		sManufacturerList = json;
	}
}
