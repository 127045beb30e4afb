/*
 * Base for pixel-image trainers that store a picture and an attribute array for subclasses, whose
 * train_to_array produces the attribute values. Callers hand in an image through setMaterial,
 * which reports whether the image and the attribute array form a usable input. train_to_str then
 * calls train_to_array and joins its values into text.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

public abstract class BaseTrainer {
	protected int width;
	protected int height;
	protected int[] pixels;
	protected double[] attrs = null;
	protected int attr_count;
	
	private String name;
	
	public abstract double[] train_to_array();
	public BaseTrainer(String n)
	{
		name = n;
	}
	public boolean init()
	{
		return true;
	}
	public String getName()
	{
		return name;
	}
	public int getAttrCount()
	{
		return attr_count;
	}
	/**
	 * Requires both sides to be at least 3 pixels and the array length to equal width*height;
	 * attrs starts null here, so it also fails until a subclass allocates it.
	 */
	protected boolean isValid()
	{
		return pixels != null && width > 2 && height > 2 && width * height == pixels.length && attrs != null;
	}

	/**
	 * Prints one text row per image row, one character per pixel, each followed by a comma: '0' or
	 * '1' for the two pixel values tested, '?' for any other.
	 */
	protected void printPic()
	{
		 for(int j = 0; j < height; ++j)
		 {
			 String v = "";
			 for(int i = 0; i < width; ++i)
			 {
				if(pixels[width*j+i] == -1)
					v += "0,";
				else if(pixels[width*j+i] == -16777216)
					v += "1,";
				else
					v += "?,";
			 }
			v += "\n";
			System.out.print(v);
		 }
	}
	/**
	 * Stores the references as given with no copy, and still stores them when the result is false.
	 */
	public boolean setMaterial(int[] new_pixels, int new_width, int new_height)
	{
		pixels = new_pixels;
		width = new_width;
		height = new_height;
		return isValid();
	}
	
	/**
	 * Each value is followed by a comma, so {1.0, 0.5} gives "1.0,0.5,"; a null or empty array
	 * logs an error and yields the empty string.
	 */
	public String train_to_str()
	{
		String value = "";
		double[] v = train_to_array();
		if(v != null && v.length != 0)
		{
			for(int i = 0; i < v.length; ++i)
				value += v[i] + ",";
		}
		else
		{
			QualelioLog.getQualelioLog().loge("train_to_array attrs not valid");
		}
		return value;
	}
	public static void main(String[] args)
	{
		
	}
}
