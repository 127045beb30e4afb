/*
 * Describes one digit's bounding box in a bitmap and judges its shape. isValid rejects boxes whose
 * width-to-height ratio falls outside 0.15..0.9. doThinNum treats a box narrower than 0.4 of its
 * height as a possible "1", confirms it with the row-coverage test in isNumberOne, and fills a
 * NumScanResult.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

public class NumPixelArea extends PixelArea
{
    public static final float MIN_DIGIT_X_Y_RATIO = 0.15f;
    public static final float MIN_DIGIT_X_Y_NOT_1_RATIO = 0.4f;
    public static final float MAX_DIGIT_X_Y_RATIO = 0.9f;

    public NumPixelArea(int xstart, int xend, int ystart, int yend)
    {
        super(xstart, xend, ystart, yend);
    }

    @Override
    public Boolean isValid()
    {
        Boolean ret = true;

        // Sizes are inclusive, so a box of height 20 passes only with a width from 3 to 18. For
        // example, width 2 fails because 0.15*20=3 > 2, while width 18 passes because 0.9*20=18 is
        // not below 18.
        if( (x_end - x_start <= 0)
         || (y_end - y_start <= 0)
         || (0.15f * (y_end - y_start + 1) > x_end - x_start + 1)
         || (0.9f * (y_end - y_start + 1) < x_end - x_start + 1))
        {
            ret = false;
            QualelioLog.getQualelioLog().loge("invalid number,width:" + (x_end - x_start + 1) + ",height:" + (y_end - y_start + 1));
        }

        return ret;
    }

    /**
     * 判断数字是否是数字1
     * @return boolean
     */
    public boolean isNumberOne(BitMapInfo info) {
    	int black_cnt = 0;
    	// Counts rows holding at least one black pixel.
    	for(int i = y_start; i <= y_end; i++) {
    		for(int j = x_start; j <= x_end; j++) {
    			if(info.pixels[i * info.width + j] == 0xff000000) {
    				black_cnt++;
    				break;
    			}
    		}
    	}
    	
    	// A "1" needs ink on at least 60% of its rows. For example, height 20 needs black_cnt >=
    	// 12.
    	if(black_cnt >= (y_end - y_start + 1) * 0.6) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean doThinNum(BitMapInfo info, NumScanResult result) {
        boolean ret = false;

        int num_width = x_end - x_start + 1;
        int num_height = y_end - y_start + 1;

        QualelioLog.getQualelioLog().logd("single number width:" + num_width + ",height:" + num_height + ",ratio:" + num_width/(float)num_height);

        // A thin box always returns true and gets confidence 1, even when isNumberOne rejects it;
        // then the value is the empty string. For example, width 7 and height 20 give a ratio of
        // 0.35 and take this branch. A wider box leaves result untouched and returns false.
        if( num_width / (float)num_height < 0.4f)
        {//very thin num,may be 1
        	QualelioLog.getQualelioLog().logd("confidence:1");
        	
        	if(isNumberOne(info)) {
        		result.value = "1";
        		result.confidence = 1;
        	} else {
        		result.value = ""; //不认识
        		result.confidence = 1;
        	}
        	ret = true;
        }

        return ret;
    }
    
    public static void main(String[] args)
    {

    }

}
