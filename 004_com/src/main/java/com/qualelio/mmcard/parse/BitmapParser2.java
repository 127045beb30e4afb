/*
 * Reads a line of digits, or two such lines, from a bitmap with a shared static Recognizer that
 * Init must create first; otherwise both text methods return "". Each method cleans the image
 * through BitMapInfo, then getText narrows the text area, splits it into words and then digit
 * areas, keeps the largest group of digit areas of similar height, and recognizes each digit,
 * rejecting results with low confidence. Every failure along the way yields the empty string
 * instead of a partial result.
 */
package com.qualelio.mmcard.parse;

import android.graphics.Bitmap;

import com.qualelio.android.stat.QualelioLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapParser2 extends BaseBitmapParser {
	public static Recognizer recoginzer = null;
	
	/**
	 * These fractions are taken from the text area's own size, so a 100x40 area passes 40.0 and
	 * 12.0 to isValid.
	 */
	private static final float MIN_TEXT_SPAN_RATIO_X=0.4f;
	private static final float MIN_TEXT_SPAN_RATIO_Y=0.3f;
	private Bitmap bitMap;
	public static int aa=0;
	
	/**
	 * Writes only when the static showLog flag is true, which it is not by default.
	 */
	public static void logd(String content){
		if(showLog){
			QualelioLog.getQualelioLog().logd(content);
		}
	}

	private String getText(BitMapInfo bitMapInfo, TextPixelArea text_area)
	{
		 logd("getText text_area.x_start:"+text_area.x_start+",text_area.x_end:"+text_area.x_end+",text_area.y_start"+text_area.y_start+", text_area.y_end" + text_area.y_end);

		String result = "";

		// Trims along x, then y, then x again; the x pass takes 6% of the bitmap width, e.g. 12.0
		// for a 200-pixel-wide bitmap, and any failing pass ends with "".
		if(!PixelArea.clean_x_axis(bitMapInfo, bitMap.getWidth()*0.06f, text_area))
		{
			 logd("invalid bitMap when clean_x_axis");
			 return result;
		}
		bitMapInfo.saveBitmap("step5_clean_x");

		if(!PixelArea.clean_y_axis(bitMapInfo, 0.0f, text_area))
		{
			 logd("invalid bitMap when clean_y_axis");
			 return result;
		}
		bitMapInfo.saveBitmap("step6_clean_y");

		if(!PixelArea.clean_x_axis(bitMapInfo, bitMap.getWidth()*0.06f, text_area))
		{
			 logd("invalid bitMap when clean_x_axis");
			 return result;
		}
		bitMapInfo.saveBitmap("step7_clean_x");

		 logd("bitMap width:" + bitMap.getWidth() + ",height:" + bitMap.getHeight());
		// the text area must span a minimum part of its own width and height
		if(!text_area.isValid((text_area.x_end - text_area.x_start + 1)*MIN_TEXT_SPAN_RATIO_X, (text_area.y_end - text_area.y_start + 1)*MIN_TEXT_SPAN_RATIO_Y))
		{
			 logd("text_area invalid");
			 return result;
		}

		List<WordPixelArea> word_area_list = new ArrayList<WordPixelArea>();
		List<NumPixelArea> num_area_list = new ArrayList<NumPixelArea>();
		text_area.get_words_from_text(bitMapInfo, word_area_list);
		bitMapInfo.saveBitmap("step8_get_words");

		 logd("word_area_list size1 is: "+word_area_list.size());
		// The index advances only when an area is kept, so removing one does not skip the area
		// that slides into its place.
		for(int i = 0; i < word_area_list.size();)
		{
			 logd("x_start:"+word_area_list.get(i).x_start+",x_end:"+word_area_list.get(i).x_end+
					 ",y_start:"+word_area_list.get(i).y_start+",y_end:"+word_area_list.get(i).y_end+ "width:"+(word_area_list.get(i).x_end-word_area_list.get(i).x_start+1)+
					 "height:"+(word_area_list.get(i).y_end-word_area_list.get(i).y_start+1));
			if(!word_area_list.get(i).isValid())
			{
				word_area_list.remove(i);
				continue;
			}
			i++;
		}
		 logd("word_area_list size2 is: "+word_area_list.size());
		if(word_area_list.size() == 0)
		{
			 logd("size of word_area_list is 0");
			 return result;
		}

		//from word to nums
		if(!WordPixelArea.get_nums_from_word(bitMapInfo, word_area_list, num_area_list))
		{
			 logd("invalid num_area_list");
			 return result;
		}

		 logd("num_area_list size1 is: "+num_area_list.size());
	 	// Logs each digit area, passes it to saveAreaBitmap and increments the shared static
	 	// counter aa.
	 	for(int j=0;j<num_area_list.size();j++){
	 		final NumPixelArea areas =num_area_list.get(j);
	 		 logd("areas: "+areas.x_start+","+areas.x_end+","+areas.y_start+","+areas.y_end);
	 		bitMapInfo.saveAreaBitmap("scan_"+j, num_area_list.get(j));
	 		aa++;
	 	}
		for(int i = 0; i < num_area_list.size();)
		{
			if(!num_area_list.get(i).isValid())
			{
				num_area_list.remove(i);
				continue;
			}
			i++;
		}
		if(num_area_list.size() == 0)
		{
			 return result;
		}

		// Each area after the first joins the first group whose first member's height ratio lies
		// in [0.6, 1.66]; if the first group starts at height 20, an area of height 30 (1.5) joins
		// it and one of height 40 (2.0) starts a new group.
		ArrayList<ArrayList<NumPixelArea>> total_list=new ArrayList<ArrayList<NumPixelArea>>();
		ArrayList<NumPixelArea> area_list=new ArrayList<NumPixelArea>();
		
		area_list.add(num_area_list.get(0));
		total_list.add(area_list);
		for(int i=1; i<num_area_list.size(); i++){
			int height=num_area_list.get(i).y_end-num_area_list.get(i).y_start+1;
			 logd("num_area_list height:"+height+", size of total_list"+total_list.size());
			boolean array_exist=false;
			for(int j=0; j<total_list.size(); j++){
				ArrayList<NumPixelArea> list=total_list.get(j);
				NumPixelArea area=list.get(0);
				int h=area.y_end-area.y_start+1;
				if((float)height/h>=0.6 && (float)height/h<=1.66){
					list.add(num_area_list.get(i));
					array_exist=true;
					break;
				}
			}
			if(!array_exist){
				ArrayList<NumPixelArea> new_area_list=new ArrayList<NumPixelArea>();
				new_area_list.add(num_area_list.get(i));
				total_list.add(new_area_list);
			}
		}
		
		// Strict comparison means a tie keeps the earlier group.
		int max_list_cnt=0, max_list_index=0;
		for(int i=0; i<total_list.size(); i++){
			int cnt=total_list.get(i).size();
			 logd("total_list element["+i+"] count:"+cnt);
			if(cnt>max_list_cnt){
				max_list_cnt=cnt;
				max_list_index=i;
			}
		}
		 logd("num_area_list valid count:"+max_list_cnt+", total count:"+num_area_list.size()+", sizeof total_list:"+total_list.size());
		// The chosen group must hold at least 60% of the areas; with 10 areas a group of 5 fails,
		// since 6.0 > 5.
		if(num_area_list.size()*0.6 >  max_list_cnt){
			 logd("too many invalid area in num_area_list, valid count:"+max_list_cnt+", toal count"+num_area_list.size());
			return result;
		}
		num_area_list=total_list.get(max_list_index);
		 logd("num_area_list size2 is: "+num_area_list.size());

		NumScanResult num_scan_result;
		float total_confidence = 0.0f;
		int scaned_cnt = 0; 
		int doubt_cnt = 0;
		// A digit under 0.115 confidence is still appended but counted as doubtful, and a second
		// doubtful digit aborts; only confident digits enter the average.
		for(int i = 0; i < num_area_list.size(); i++)
		{
			num_scan_result = new NumScanResult();
			if(!doScanNum(bitMapInfo, num_area_list.get(i), num_scan_result))
			{
				QualelioLog.getQualelioLog().loge("error occured when doScanNum");
				return "";
			}
			result += num_scan_result.value;
			if(num_scan_result.confidence < 0.115)
			{
				 if(doubt_cnt>=1){
					 logd("scan result value:"+num_scan_result.value+", confidence:"+num_scan_result.confidence+", scan result one word not convincable, rescan");
					return "";
				}
				 logd("scan result value:"+num_scan_result.value+", confidence:"+num_scan_result.confidence+", scan result one word not convincable");
				doubt_cnt++;
			}else
			{
				scaned_cnt++;
				total_confidence = (float)(total_confidence + num_scan_result.confidence);
				 logd("scan result value:"+num_scan_result.value+", confidence:"+num_scan_result.confidence);
			}
		}
		// The mean confidence of the confident digits must reach 0.1216; for instance 0.12 and
		// 0.13 average to 0.125 and pass.
		if(scaned_cnt == 0)
		{
			 logd("scan failed, scaned_cnt 0");
			return "";
		}
		else
		{
			total_confidence = total_confidence / scaned_cnt;
		}
		if(total_confidence < 0.1216)
		{
			 logd("scan result not convincable, avg_confidence is: "+total_confidence+", rescan");
			return "";
		}
		 logd("scan result text is: "+result+", avg_confidence is:"+total_confidence);
		return result;
	}
	
	public BitmapParser2(Bitmap bitmap)
	{
		bitMap = bitmap;
	}

	/**
	 * Replaces the recognizer that every instance shares; it must run before either text method.
	 */
	public static boolean Init(String model_file, String format_file)
	{
		recoginzer = new Recognizer();
		return recoginzer.init(model_file, format_file);
	}
	
	@Override
	public String getOneLineText() {
		if(recoginzer == null)
		{
			 logd("getOneLineText failed for BitmapParser not inited");
			return "";
		}
		BitMapInfo bitMapInfo = new BitMapInfo(bitMap);
		bitMapInfo.saveBitmap("step0_raw");
		if(!bitMapInfo.releaseSounds())
		{
			 logd("releaseSounds failed");
			return "";
		}
		// The search starts from the whole bitmap; results shorter than 8 characters count as
		// failures.
		TextPixelArea text_area = new TextPixelArea(0,bitMap.getWidth()-1,0,bitMap.getHeight()-1);
		String result = getText(bitMapInfo, text_area);
		if(result.length()<8){
			result="";
		}
		
		return result;
	}
	
	public static boolean showLog=false;
	@Override
	public String getTwoLineText() {
		if(recoginzer == null)
		{
			 logd("getOneLineText failed for BitmapParser not inited");
			return "";
		}
		BitMapInfo bitMapInfo = new BitMapInfo(bitMap);
		bitMapInfo.saveBitmap("step0_raw");
		if(!bitMapInfo.releaseSounds())
		{
			 logd("releaseSounds failed");
			return "";
		}
		
		TextPixelArea text_area = new TextPixelArea(0,bitMap.getWidth()-1,0,bitMap.getHeight()-1);
		TextPixelArea text_area_mimi = new TextPixelArea();
		TextPixelArea text_area_pass = new TextPixelArea();
		// Splits the cleaned image into two areas, both read from the same BitMapInfo; the first
		// must yield at least 9 characters and the second at least 14, joined by a newline.
		if(!TextPixelArea.split_mimi_pass(bitMapInfo, text_area, text_area_mimi, text_area_pass))
		{
			logd("invalid bitMap when split_mimi_pass");
			return "";
		}
		bitMapInfo.saveBitmap("step0_split_mimi_pass");

		if(!text_area_mimi.isValid() || !text_area_pass.isValid())
		{
			logd("text_area_mimi or text_area_pass invalid");
			return "";
		}

		String mimi = getText(bitMapInfo, text_area_mimi);
		String pass = getText(bitMapInfo, text_area_pass);

		logd("getTwoLineText mimi:" + mimi + ", pass:" + pass);

		if(mimi.length() < 9 || pass.length() < 14)
		{
			logd("getTwoLineText invalid result, mimi:" + mimi + ", pass:" + pass);
			return "";
		}

		return mimi + "\n" + pass;
	}
	
	/**
	 * Copies the inclusive sub-rectangle row by row into its own array; for x 10..19 and y 5..24
	 * that is 10x20 = 200 pixels, index j*10+i taken from bitmap row 5+j, column 10+i.
	 */
	boolean doScanNum(BitMapInfo bitMapInfo, NumPixelArea area, NumScanResult result)
	{
		 int width = area.x_end - area.x_start + 1;
		int height = area.y_end - area.y_start + 1;
		int[] img_pixels = new int[width*height];
		for(int j = 0; j < height; ++j)
		{
			for(int i = 0; i < width; ++i)
			{
				img_pixels[j*width + i] = bitMapInfo.pixels[(area.y_start + j) * bitMapInfo.width + (area.x_start + i)];
			}
		}

		return recoginzer.recognize(img_pixels, width, height, result);
	}
	
	/**
	 * Appends the text to a .txt file in a fixed directory; when the stream cannot be opened
	 * nothing is written, and write, flush and close errors are printed while the next step still
	 * runs.
	 */
	public void saveFile(String FileName, String content){
		File f=new File("/storage/sdcard0/scanimage/"+FileName+".txt");
		try {
			f.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fOut=null;
		try {
			fOut=new FileOutputStream(f,true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(fOut == null){
			return;
		}
		try {
			fOut.write(content.getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
