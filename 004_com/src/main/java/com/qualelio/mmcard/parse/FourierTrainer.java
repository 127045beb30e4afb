/*
 * Turns an image into 32 features. The picture is padded to a square power-of-two size, pixels
 * equal to 0xff000000 become 1 and all others 0, a 2-D FFT is taken, and real parts near the four
 * corners of the spectrum are kept. In an unshifted FFT those corners hold the lowest positive and
 * negative frequencies. init must run first to allocate attrs, and setMaterial to supply pixels.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

public class FourierTrainer extends BaseTrainer {

    public FourierTrainer(String n) {
        super(n);
    }

    @Override
    public boolean init(){
        // 32 matches the spectrum entries written by train_to_array: 8 taken from each corner.
        attr_count=32;
        attrs=new double[attr_count];
        return true;
    }
    
    /*
     * 调整图片到正方形,边长为不小于8的2的幂,空白处填白色
     * 
     */
    private void resize(){
        int width_plus_len,height_plus_len;
        int len=(width>height)?width:height;
        // Starting at 2^3 makes the side at least 8, which keeps indices like width-3 distinct
        // from 0..2. Example: a 10x6 image gives len 16.
        int i=3;
        while(Math.pow(2, i)< len){
            i++;
        }
        len = (int)Math.pow(2, i);
        
        int j,total_len=len*len;
        int[] new_pixels = new int[total_len];
        for (j=0;j<len;++j){
            for(i=0;i<len;++i){
                new_pixels[j*len+i]=0xffffffff;
            }
        }
        
        for (j=0;j<height;++j){
            for(i=0;i<width;++i){
                // Centres the image: for 10x6 padded to 16 the offsets are (16-10)/2=3 and
                // (16-6)/2=5.
                width_plus_len=i+(len-width)/2;
                height_plus_len=j+(len-height)/2;
                new_pixels[height_plus_len*len+width_plus_len]=pixels[i+j*width];
            }
        }
        // Overwrites the material fields, so afterwards pixels, width and height describe the
        // padded square.
        pixels = new_pixels;
        width=height=len;
    }
    
    @Override
    public double[] train_to_array(){
        double[] results=null;
        if(!isValid()){
            QualelioLog.getQualelioLog().loge("trainer is not valid, check if already setMaterial");
        }else{
            resize();
            int i;
            double[][] mR = new double[height][width];
            double[][] mI = new double[height][width];
            // Binary image in the real part; the imaginary part stays 0.
            for (int l=0; l<height; l++)
                for (int k=0; k<width; k++)
                { 
                    if (pixels[k+l*width]==0xff000000){
                        mR[l][k] = 1; // real part
                    }
                }
            FFT myFFT=new FFT();
            myFFT.setTFieldMatrix(mR, mI);
            // fft2 needs power-of-two sides, which resize guarantees.
            myFFT.fft2();
            double[][] m2DFFTR=myFFT.getFFieldReMatrix();
            i=0;
            // Assignment order fixes the feature order; [0][0] is the DC term, the count of marked
            // pixels.
            attrs[i++]=m2DFFTR[0][0];
            attrs[i++]=m2DFFTR[0][1];
            attrs[i++]=m2DFFTR[0][2];
            attrs[i++]=m2DFFTR[1][0];
            attrs[i++]=m2DFFTR[1][1];
            attrs[i++]=m2DFFTR[1][2];
            attrs[i++]=m2DFFTR[2][0];
            attrs[i++]=m2DFFTR[2][1];
            attrs[i++]=m2DFFTR[0][width-3];
            attrs[i++]=m2DFFTR[0][width-2];
            attrs[i++]=m2DFFTR[0][width-1];
            attrs[i++]=m2DFFTR[1][width-3];
            attrs[i++]=m2DFFTR[1][width-2];
            attrs[i++]=m2DFFTR[1][width-1];
            attrs[i++]=m2DFFTR[2][width-2];
            attrs[i++]=m2DFFTR[2][width-1];
            attrs[i++]=m2DFFTR[height-3][0];
            attrs[i++]=m2DFFTR[height-3][1];
            attrs[i++]=m2DFFTR[height-2][0];
            attrs[i++]=m2DFFTR[height-2][1];
            attrs[i++]=m2DFFTR[height-2][2];
            attrs[i++]=m2DFFTR[height-1][0];
            attrs[i++]=m2DFFTR[height-1][1];
            attrs[i++]=m2DFFTR[height-1][2];
            attrs[i++]=m2DFFTR[height-3][width-2];
            attrs[i++]=m2DFFTR[height-3][width-1];
            attrs[i++]=m2DFFTR[height-2][width-3];
            attrs[i++]=m2DFFTR[height-2][width-2];
            attrs[i++]=m2DFFTR[height-2][width-1];
            attrs[i++]=m2DFFTR[height-1][width-3];
            attrs[i++]=m2DFFTR[height-1][width-2];
            attrs[i++]=m2DFFTR[height-1][width-1];
            // Returns the shared attrs array, overwritten by the next call.
            results=attrs;
        }
        return results;
    }
    
    /*
     * 测试函数
     */
    public static void main(String[] args) {
    }
    
    
    
}
