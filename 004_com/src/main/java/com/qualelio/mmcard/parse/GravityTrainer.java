/*
 * Computes ten centre-of-mass features: the mean x and mean y of pixels equal to 0xff000000, over
 * the whole image and over each of its four quadrants. Each mean is divided by the full image
 * width or height, so it falls below 1. train_to_array needs init to have allocated attrs and
 * setMaterial to have supplied pixels, width and height.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

/**
 * GravityTrainer.java <br/>
 * Description:质点计算模型 <br/>
 */
public class GravityTrainer extends BaseTrainer {

    public GravityTrainer(String name)
    {
        super(name);
    }
    
    @Override
    public boolean init()
    {
        //整图及4个象限共5个质点,每个质点取x、y坐标
        attr_count = 5*2;
        attrs=new double[attr_count];
        return true;
    }
    
    /*
     * 获取区域的x坐标质点
     * @param:x_start，x_end,y_start,y_end为区域坐标
     */
    public double get_x_gravity(int x_start,int x_end,int y_start,int y_end)
    {
        // Averages the column index of matching pixels in the inclusive box. Example: in a 10-wide
        // image, matches at x=2 and x=4 give 3, then 3/10=0.3.
        double gravity=0.0;
        int i,j,sum=0;
        for (j=y_start;j<=y_end;++j){
            // x runs to x_end inclusive, as y runs to y_end inclusive.
            for(i=x_start;i<=x_end;++i){
                if (pixels[i+j*width]==0xff000000){
                    gravity+=i;
                    sum++;
                }
            }
        }
        // With no match this is 0.0/0, which yields NaN, and NaN is stored as the feature.
        gravity=gravity/sum;
        gravity/=width;
        return gravity;
    }
    
    /*
     * 获取区域的y坐标质点
     * @param:x_start，x_end,y_start,y_end为区域坐标
     */
    public double get_y_gravity(int x_start,int x_end,int y_start,int y_end)
    {
        // Same as get_x_gravity, but averages the row index and divides by height.
        double gravity=0.0;
        int i,j,sum=0;
        for (j=y_start;j<=y_end;++j){
            for(i=x_start;i<=x_end;++i){
                if (pixels[i+j*width]==0xff000000){
                    gravity+=j;
                    sum++;
                }
            }
        }
        gravity=gravity/sum;
        gravity/=height;
        return gravity;
    }
    
    @Override
    public double[] train_to_array(){
        double[] results=null;
        if(!isValid()){
            QualelioLog.getQualelioLog().loge("trainer is not valid, check if already setMaterial");
        }else{
            int i=0;
            // Quadrants split at width/2 and height/2 with inclusive ends; for width 5 the left
            // half is columns 0..1 and the right half 2..4. Order: whole image, top-left,
            // top-right, bottom-left, bottom-right, x before y.
            attrs[i++]=get_x_gravity(0,width-1,0,height-1); //1
            attrs[i++]=get_y_gravity(0,width-1,0,height-1); //2
            attrs[i++]=get_x_gravity(0,width/2-1,0,height/2-1); //3
            attrs[i++]=get_y_gravity(0,width/2-1,0,height/2-1);//4
            attrs[i++]=get_x_gravity(width/2,width-1,0,height/2-1); //5
            attrs[i++]=get_y_gravity(width/2,width-1,0,height/2-1);//6
            attrs[i++]=get_x_gravity(0,width/2-1,height/2,height-1); //7
            attrs[i++]=get_y_gravity(0,width/2-1,height/2,height-1);//8
            attrs[i++]=get_x_gravity(width/2,width-1,height/2,height-1); //9
            attrs[i++]=get_y_gravity(width/2,width-1,height/2,height-1);//10
            results=attrs;
        }
        return results;
    }
    
    /*
     * 测试函数
     */
    public static void main(String[] args) {
        // Shows that a NaN double is caught by Double.isNaN and prints as NaN.
        double b = Double.NaN;
        if (Double.isNaN(b))
        {
            System.out.println("is NaN");
        }
        System.out.println("123:"+b);
    }
    

    
}
