/*
 * Runs a fixed sequence of image feature trainers over one pixel array and joins their outputs
 * into a single feature string or double vector. init must succeed first. It builds the trainers
 * in the order panes (init(3,3)), shadow, gravity, records each one's name and attribute count,
 * and sizes the shared attrs buffer to their total. getStringAttr and getDoubleAttrs then hand the
 * same pixels to every trainer in list order, so output positions follow that order. If any
 * trainer fails, they return an empty string or null.
 */
package com.qualelio.mmcard.parse;

import com.qualelio.android.stat.QualelioLog;

import java.util.ArrayList;

/**
 * ClassName:FeatureAnalyzer <br/>
 * Function: 特征分析器类 <br/>
 */
public class FeatureAnalyzer {
    /*
     * 多个训练器的列表
     */
    private ArrayList<BaseTrainer> trainer_list=new ArrayList<BaseTrainer>();
    
    /*
     * 训练器的名字
     */
    private String[] trainer_names=null;
    
    /*
     * 每个训练器模型属性个数
     */
    private int[] trainer_attr_counts=null;
    
    /*
     * 全部训练器模型属性个数
     */
    private int total_attr_count=0;
    
    /**
     * Reused output buffer of length total_attr_count; getDoubleAttrs fills and returns this same
     * array, so each call overwrites the previous result.
     */
    private double[] attrs=null;
    
    public FeatureAnalyzer()
    {
    }
    
    /*
     * 初始化函数,初始化所有的BaseTraner
     */
    public boolean init()
    {
        // attrs is resized only when every trainer initialised; on failure it keeps its earlier
        // value.
        boolean bRet=false;
        if (!initTrainers()){
            QualelioLog.getQualelioLog().loge("init Trainers failed");
            bRet=false;
        }else{
            attrs = new double[total_attr_count];
            bRet=true;
        }
        return bRet;
    }
    
    /*
     * 初始化所有的BaseTraner
     */
    private boolean initTrainers()
    {
        boolean bRet=false;
        // Clearing first makes a repeated init rebuild the list instead of appending a second set
        // of trainers.
        trainer_list.clear();
        int i;
        
        
        // panes,轮廓测量
        PanesTrainer panes_trainer = new PanesTrainer("panes");
        // Each trainer is created only after the previous one initialised. The first failure
        // returns false, leaving the trainers added so far in the list, while names and counts
        // keep their earlier values.
        if(!panes_trainer.init(3,3)){
            QualelioLog.getQualelioLog().loge("init PanesTrainer failed");
            bRet=false;
        }else{
            trainer_list.add(panes_trainer);
            
            /*
             * 阴影部分比例计算
             */ 
            ShadowTrainer shadow_trainer = new ShadowTrainer("shadow");
            if (!shadow_trainer.init()){
                QualelioLog.getQualelioLog().loge("init ShadowTrainer failed");
                bRet=false;
            }else{
                trainer_list.add(shadow_trainer);
                
                GravityTrainer gravity_trainer=new GravityTrainer("gravity");
                if (!gravity_trainer.init()){
                    QualelioLog.getQualelioLog().loge("init GravityTrainer failed");
                    bRet=false;
                }else{
                    trainer_list.add(gravity_trainer);
                    
                    /*
                     * 给成员：
                     * trainer_names
                     * trainer_attr_counts
                     * total_attr_count
                     * 赋值 
                     */
                    if (trainer_list.size()>0){
                        trainer_names=new String[trainer_list.size()];
                        for (i=0;i<trainer_list.size();++i){
                            trainer_names[i] = trainer_list.get(i).getName();
                        }
                        trainer_attr_counts=new int[trainer_list.size()];
                        // Reset before summing so that a repeated init does not add to an old
                        // total.
                        total_attr_count=0;
                        for (i=0;i<trainer_list.size();++i){
                            trainer_attr_counts[i]=trainer_list.get(i).getAttrCount();
                            total_attr_count+=trainer_list.get(i).getAttrCount();
                        }
                        bRet=true;
                    }else{
                        bRet=false;
                    }
                }
            }
        }
        return bRet;
    }
    
    /*
     * 获取trainer的名字
     * @return:trainer的名字的列表
     */
    public String[] getTrainerNames()
    {
        // Index i matches trainer i, so names and counts line up with the segments of the
        // getDoubleAttrs output.
        return trainer_names;
    }
    
    /*
     * 获取trainer的结果的数组
     */
    public int[] getTrainerResultCnt(){
    	return trainer_attr_counts;
    }
    
    /*
     * 获取trainer的结果的总数
     */
    public int getTotalResultCnt(){
    	return total_attr_count;
    }
    
    /*
     * 依次用各训练器分析图片,拼接字符串形式的特征
     */
    public String getStringAttr(int[] pixels,int width,int height)
    {
        // Parts are concatenated with no separator; a failed setMaterial or an empty train_to_str
        // result discards all earlier parts and returns the empty string.
        String trainer_results="";
        int k;
        boolean bRet=true;
        
        for(k=0;k<trainer_list.size();++k){
            if (!trainer_list.get(k).setMaterial(pixels,width,height)){//设置待分析的图片
                bRet=false;
                QualelioLog.getQualelioLog().loge("trainer_list["+k+"] setMaterial failed");
                break;
            }
            String tmp = trainer_list.get(k).train_to_str();//开始进行特征获取
            if (tmp.length()==0){
                bRet=false;
                QualelioLog.getQualelioLog().loge("trainer_list["+k+"] train failed, return empty string");
                break;
            }
            trainer_results+=tmp;
        }
        if (bRet==false){
            trainer_results="";
        }
        return trainer_results;
    }
    
    /*
     * 依次用各训练器分析图片,拼接数组形式的特征
     */
    public double[] getDoubleAttrs(int[] pixels,int width,int height)
    {
        double[] trainer_results=null;
        int k;
        boolean bRet=true;
        
        // Running offset into attrs. With counts a, b, c, the trainers' values land at 0..a-1,
        // a..a+b-1 and a+b onward.
        int idx = 0;
        for(k=0;k<trainer_list.size();++k){
            if (!trainer_list.get(k).setMaterial(pixels,width,height)){//设置待分析的图片
                bRet=false;
                QualelioLog.getQualelioLog().loge("trainer_list["+k+"] setMaterial failed");
                break;
            }
            double[] tmp = trainer_list.get(k).train_to_array();//开始进行特征获取
            // A null or empty array counts as failure. Values copied by earlier trainers stay in
            // attrs, but null is returned.
            if (tmp == null || tmp.length==0){
                bRet=false;
                QualelioLog.getQualelioLog().loge("trainer_list["+k+"] train failed, return empty string");
                break;
            }
            System.arraycopy(tmp, 0, attrs, idx, tmp.length);
            idx += tmp.length;
        }
        // Before a successful init the list is empty, so the loop is skipped and this returns
        // attrs, which is still null.
        if (bRet){
            trainer_results=attrs;
        }
        return trainer_results;
    }
    
    public static void main(String[] args)
    {
        // Builds the analyzer and prints the total feature length; exits with status 1 if init
        // fails.
        FeatureAnalyzer analyzer = new FeatureAnalyzer();
        if (!analyzer.init()){
            QualelioLog.getQualelioLog().loge("init FeatureAnalyzer failed");
            System.exit(1);
        }
        System.out.println(analyzer.getTotalResultCnt());
    }
}
