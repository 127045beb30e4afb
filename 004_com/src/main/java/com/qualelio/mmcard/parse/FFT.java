/*
 * Computes in-place radix-2 discrete Fourier transforms of complex data held as separate real and
 * imaginary double arrays. For one dimension, setTFieldArray loads xr/xi, and fft or ifft then
 * overwrite those same arrays, so the T-field and F-field getters return the same buffers and
 * their meaning depends on which transform ran last. For two dimensions, setTFieldMatrix loads
 * matrixR/matrixI. fft2 and ifft2 copy each row and then each column into xr/xi, run the 1-D
 * transform with N set to that length, and write the result back. getAmplitude reads the matrices
 * as they stand.
 */
package com.qualelio.mmcard.parse;

/**
 * FFT建模与分析
 */
public class FFT
{
    /**
     * Length of the current 1-D transform; fft2 and ifft2 reassign it for each pass, so it can be
     * smaller than xr.length.
     */
    int N;
    double[] xr;
    double[] xi;
    double[][] matrixR;
    double[][] matrixI;
    int width;
    int height;
    
    /**
     * 设置T域数组
     * @param rData T域实部数组数据
     * @param iData T域虚部数组数据
     */
    public void setTFieldArray(double [] rData,double [] iData)
    {
        // N comes from rData alone; iData must have at least N entries because the transforms
        // index it up to N.
        N=rData.length;
        xr=new double[N];
        // clone gives the object its own 1-D arrays, so the transforms do not write into the
        // caller's rData and iData.
        xr=rData.clone();
        xi=new double[N];
        xi=iData.clone();
            
    }
    
    /**
     * 从F域获得一维FFT的实部
     * @returns 返回实部
     */
    public double [] getFFieldReArray()
    {
        // Returns the working array itself, so later transforms change what the caller holds.
        return xr;
    }
    /**
     * 从F域获得一维FFT的虚部
     * @returns 返回虚部
     */
    public double [] getFFieldImArray()
    {
        return xi;
    }
    
    /**
     * 从T域获得变换前数据
     * @returns 返回数据
     */
    public double [] getTFieldReArray()
    {
        // Same array as getFFieldReArray; after ifft it holds the time-domain data.
        return xr;
    }
    
    public double [] getTFieldImArray()
    {
        return xi;
    }
    public double [][] getTFieldReMatrix()
    {
        return matrixR;
    }
    public double [][] getTFieldImMatrix()
    {
        return matrixI;
    }
    
    public double [][] getFFieldReMatrix()
    {
        return matrixR;
    }
    public double [][] getFFieldImMatrix()
    {
        return matrixI;
    }
    
    /** ifft
     *  
     */
    public void ifft()
    {
        
        // Inverse by conjugation: conjugate the input, run the forward transform, conjugate again
        // and divide by N. Example: with N=8, a spectrum of 8 in bin 0 and zeros elsewhere comes
        // back as 1 at every point.
        for(int i=0;i<N;i++)
            xi[i]=-xi[i];
        fft();
        for(int i=0;i<N;i++)
        {
            xi[i]=-xi[i];
            xr[i]/=N;
            xi[i]/=N;    
        }
    }
    
    /** fft
     * 
     */
    public void fft()
    {
        double PI2 = 6.283185307179586;
        double CCf[],SCf[];
        
        // Twiddle tables: CCf[p] + i*SCf[p] equals e^(-2πip/N), the forward-transform sign.
        CCf=new double[N];
        SCf=new double[N];
        // Number of butterfly stages, log2 N truncated to int (8 gives 3); the stages and the bit
        // reversal assume N is a power of two.
        int M=(int)(java.lang.Math.log10(N)/java.lang.Math.log10(2));
        for(int i=0;i<N;i++)
        {
            CCf[i]=java.lang.Math.cos(i*PI2/N);
            SCf[i]=-java.lang.Math.sin(i*PI2/N);
        }
        // Decimation in time needs the input in bit-reversed order before the butterflies, so that
        // the output comes out in natural order.
        changeOrder();
        double rTempt,iTempt;
        int P;
        int B;    	
        // 蝶形运算
        for(int L=1;L<=M;L++)
        {
            // Stage L pairs entries B=2^(L-1) apart; P=j*2^(M-L) picks the twiddle, and k steps by
            // 2^L over every block. Example with N=8, L=3: B=4, j runs 0..3 with P=j, pairing k
            // with k+4.
            B=(int)Math.pow(2,L-1);
            for(int j=0;j<=B-1;j++)
            {
                P=j*(int)Math.pow(2,M-L);
                for(int k=j;k<=N-1;k+=(int)Math.pow(2,L))
                {
                    // rTempt and iTempt form x[k+B]*W[P]. The pair becomes x[k]-t and x[k]+t, and
                    // x[k+B] is written first while x[k] still holds its old value.
                    rTempt=xr[k+B]*CCf[P]-xi[k+B]*SCf[P];
                    iTempt=xi[k+B]*CCf[P]+xr[k+B]*SCf[P];
                    xr[k+B]=xr[k]-rTempt;
                    xi[k+B]=xi[k]-iTempt;
                    xr[k]=xr[k]+rTempt;
                    xi[k]=xi[k]+iTempt;
                }
            }
        }
    }
    
    // 按位反转顺序重排数据
    private void changeOrder()
    {
        // j tracks the bit-reversed value of i, adding one from the top bit down: it clears set
        // high bits while j>=k, then sets the first clear one. For N=8 this swaps 1↔4 and 3↔6.
        int weight=N/2;
        int j=weight;
        for(int i=1;i<N-1;i++)
        {
            // Swapping only when i<j moves each pair once; indices 0 and N-1 reverse to themselves
            // and are never visited.
            if(i<j)
                swap(i,j);
            int k=weight;
            while(j>=k)
            {
                j-=k;
                // k is an int, so k/2 is integer division and the +0.5 is truncated away; k simply
                // halves.
                k=(int)(k/2+0.5);
            }
            j+=k;
        }
    }
    void swap(int i,int j)
    {
        double tempt;
        tempt=xr[i];
        xr[i]=xr[j];
        xr[j]=tempt;
        tempt=xi[i];
        xi[i]=xi[j];
        xi[j]=tempt;
    }
    
    public void setTFieldMatrix(double [][] dataR,double [][] dataI)
    {

        height=dataR.length;
        width=dataR[0].length;
        matrixR=new double[height][width];
        // clone copies only the outer array, so the rows stay the caller's: fft2 and ifft2 write
        // their results into the row arrays of dataR and dataI.
        matrixR=dataR.clone();
        matrixI=new double[height][width];
        matrixI=dataI.clone();
    }
    public void fft2()
    {
        // The buffers are sized for the longer side so they hold either a row or a column; N is
        // then set to the current pass length, and fft touches only the first N entries.
        N=(width>height)?width:height;
        xr=new double[N];
        xi=new double[N];
        N=width;
        //对每一行进行FFT
        for(int i=0;i<height;i++)
        {
            for(int j=0;j<width;j++)
            {
                xr[j]=matrixR[i][j];
                xi[j]=matrixI[i][j];
            }
            fft();//对每一行进行FFT
            for(int j=0;j<width;j++)
            {
                matrixR[i][j]=xr[j];
                matrixI[i][j]=xi[j];
            }
            
        }
        // Column pass over the row-transformed data completes the separable 2-D transform; height
        // must also be a power of two.
        N=height;
        //对每一列进行FFT
        for(int i=0;i<width;i++)
        {
            for(int j=0;j<height;j++)
            {
                xr[j]=matrixR[j][i];
                xi[j]=matrixI[j][i];
            }
            fft();//对每一列进行FFT
            for(int j=0;j<height;j++)
            {
                matrixR[j][i]=xr[j];
                matrixI[j][i]=xi[j];
            }  
        }
    }
    public void ifft2()
    {
        // Mirrors fft2. Each 1-D ifft divides by its own length, so the overall scaling is
        // 1/(width*height).
        N=(width>height)?width:height;
        xr=new double[N];
        xi=new double[N];
        N=width;
        //对每一行进行IFFT
        for(int i=0;i<height;i++)
        {
            for(int j=0;j<width;j++)
            {
                xr[j]=matrixR[i][j];
                xi[j]=matrixI[i][j];
            }
            ifft();//对每一行进行IFFT
            for(int j=0;j<width;j++)
            {
                matrixR[i][j]=xr[j];
                matrixI[i][j]=xi[j];
            }
            
        }
        N=height;
        //对每一列进行IFFT
        for(int i=0;i<width;i++)
        {
            for(int j=0;j<height;j++)
            {
                xr[j]=matrixR[j][i];
                xi[j]=matrixI[j][i];
            }
            ifft();//对每一列进行IFFT
            for(int j=0;j<height;j++)
            {
                matrixR[j][i]=xr[j];
                matrixI[j][i]=xi[j];
            }  
        }
    }    
    
    public double[][] getAmplitude()
    {
        // Magnitude of each complex entry, e.g. real 3 and imaginary 4 give 5; it reflects the
        // spectrum only if fft2 was the last transform run.
        double[][] result=new double[height][width];
        for(int i=0;i<height;i++)
            for (int j=0;j<width;j++)
            {
                result[i][j]=Math.sqrt(matrixR[i][j]*matrixR[i][j]+matrixI[i][j]*matrixI[i][j]);
            }
        return result;
    }
    
    /** 测试函数
     */
    
    public static void main(String[] args) {
    //一维测试
    double[] xrI={2,2,2,1,1,2,2,2};
    double[] xiI={0,0,0,0,0,0,0,0};
    // Demo: transforms an 8-point signal and back, then a 4x4 matrix and back, printing each
    // stage; the inverse results should match the inputs up to rounding.
    FFT myFFT=new FFT();
    myFFT.setTFieldArray(xrI, xiI);
    myFFT.fft();
    double[] xrFFT=myFFT.getFFieldReArray();
    double[] xiFFT=myFFT.getFFieldImArray();
    System.out.println("一维FFT变换后实数部:");
    for(double i:xrFFT)
        System.out.print(i+",");
    System.out.println("\n一维FFT变换后虚部:");
    for(double i:xiFFT)
        System.out.print(i+",");
    myFFT.ifft();
    double[] xrIFFT=myFFT.getTFieldReArray();
    double[] xiIFFT=myFFT.getTFieldImArray();
    System.out.println("\n一维FFT反变换后实部:");
    for(double i:xrIFFT)
        System.out.print(i+",");
    System.out.println("\n一维FFT反变换后虚部:");
    for(double i:xiIFFT)
        System.out.print(i+",");    
    
    double[][] mR={{1,2,3,4},{5,6,7,8},{9,10,11,12},{13,14,15,16}};
    double[][] mI={{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0}};
    // The transform keeps mR's rows, so mR itself holds the spectrum after fft2.
    myFFT.setTFieldMatrix(mR, mI);
    myFFT.fft2();
    double[][] m2DFFTR=myFFT.getFFieldReMatrix();
    double[][] m2DFFTI=myFFT.getFFieldImMatrix();
    System.out.println("\n二维FFT变换实部如下:");
    for(int i=0;i<4;i++)
    {
        for(int j=0;j<4;j++)
        {
            System.out.print(m2DFFTR[i][j]+",");
        }
        System.out.println("");
    }
    System.out.println("\n二维FFT变换虚部如下:");
    for(int i=0;i<4;i++)
    {
        for(int j=0;j<4;j++)
        {
            System.out.print(m2DFFTI[i][j]+",");
        }
        System.out.println("");
    }
    myFFT.ifft2();
    m2DFFTR=myFFT.getTFieldReMatrix();
    m2DFFTI=myFFT.getTFieldImMatrix();
    System.out.println("\n二维IFFT变换实数部:");
    for(int i=0;i<4;i++)
    {
        for(int j=0;j<4;j++)
        {
            System.out.print(m2DFFTR[i][j]+",");
        }
        System.out.println("");
    }
    System.out.println("\n二维IFFT变换虚数部:");
    for(int i=0;i<4;i++)
    {
        for(int j=0;j<4;j++)
        {
            System.out.print(m2DFFTI[i][j]+",");
        }
        System.out.println("");
    }
    }
}
