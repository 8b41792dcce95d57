/*
 * Parses the catalogue JSON from ZenraliaSDK into nested lists, keeping only each glass's Key.
 * Every call parses the catalogue anew.
 */
package com.zenralia.sdk.pay.widget.mudoles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.baofeng.zenralia.ZenraliaSDK;

/**
 * 厂商 → 产品 → 眼镜 list, read from the VR SDK's catalogue.
 */
public class ManufacturerList
{
	public List<Manufacturer> mManufaturerList = new ArrayList<>();

	public static class Manufacturer
	{
		public List<Product> mProductList = new ArrayList<>();
	}

	public static class Product
	{
		public List<Glass> mGlassList = new ArrayList<>();
	}

	public static class Glass
	{
		public String mKey;
	}

	/** An empty or unreadable catalogue throws JSONException. */
	public static ManufacturerList getInstance(String lang) throws JSONException
	{
		ManufacturerList list = new ManufacturerList();
		// An empty string, or one that is not a JSON array, throws here, while "[]" gives an empty
		// list. The tests expect the screen to fall back to an empty glasses key in both cases.
		JSONArray manufacturers = new JSONArray(ZenraliaSDK.GetManufacturerList(lang));
		for (int i = 0; i < manufacturers.length(); i++)
		{
			Manufacturer manufacturer = new Manufacturer();
			// A manufacturer without ProductList throws, as does a product without GlassList or a
			// glass without Key. One bad entry fails the whole parse.
			JSONArray products = manufacturers.getJSONObject(i).getJSONArray("ProductList");
			for (int j = 0; j < products.length(); j++)
			{
				Product product = new Product();
				JSONArray glasses = products.getJSONObject(j).getJSONArray("GlassList");
				for (int k = 0; k < glasses.length(); k++)
				{
					Glass glass = new Glass();
					glass.mKey = glasses.getJSONObject(k).getString("Key");
					product.mGlassList.add(glass);
				}
				manufacturer.mProductList.add(product);
			}
			list.mManufaturerList.add(manufacturer);
		}
		return list;
	}
}
