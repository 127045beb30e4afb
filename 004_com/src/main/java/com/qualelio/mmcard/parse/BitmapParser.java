/*
 * Reads digit strings from a bitmap of a card. First it cleans the image: strongly colored pixels
 * become white, the rest are thresholded to pure black or white using a limit chosen from their
 * average gray level, and isolated dots are removed. Then it trims the text region to its widest
 * band of black columns and rows, cuts that band into characters, splits each character into a 3x3
 * grid and matches the grid's black-pixel shares against a template table. The trimming helpers
 * write marker colors into the shared BitMapInfo pixel array and narrow the area object passed to
 * them, so each later step only sees what earlier steps left black. The threshold and the average
 * gray are static fields, so every instance shares them, and releaseSounds sets them before any
 * reading.
 */
package com.qualelio.mmcard.parse;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.qualelio.android.tool.QualelioTools;
import com.qualelio.mmcard.scan.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public read first replaces bitMap with its cleaned version, so a second call runs the
 * cleaning again on an image that is already black and white.
 */
public class BitmapParser extends BaseBitmapParser {

	/**
	 * Used only to resolve the root directory for the files written by saveMyBitmap and saveFile.
	 */
	private final CaptureActivity activity;
	/**
	 * Starts as the constructor's bitmap and is overwritten by releaseSounds with each cleaning
	 * stage's output.
	 */
	private Bitmap bitMap;

	/**
	 * A read is accepted with one character fewer than these lengths: 9 for one line, and 9 and 14
	 * for the two lines. isValidResult demands the full 10 and 15.
	 */
	private static final int MIMI_NUM_LEN = 10;
	private static final int MIMI_PWD_LEN = 15;
	private static final int MAX_RECO_TIMES = 1;
	private static final int MAX_TRY_TIMES = 1;
	/**
	 * Gray level at or below which a pixel becomes black in releaseSound2.
	 * getAvailStartPixelAndStep overwrites it before every binarization, and because it is static
	 * the value is shared across instances.
	 */
	private static int BLACK_LIMIT = 80;
	private static int BLACK_REDUCE_STEP = 8;
	/**
	 * Integer mean gray of the non-colored pixels from the latest releaseSound1 call. It is
	 * static, so a later call from any instance replaces it.
	 */
	private static int avg_pixel = 0;

	/**
	 * Lowest width-to-height ratio a character box may have. For a 40-pixel-high box, anything
	 * narrower than 6 pixels is rejected.
	 */
	private static final float MIN_DIGIT_X_Y_RATIO = 0.15f;
	/**
	 * Highest width-to-height ratio. At height 40 a box wider than 34 pixels fails
	 * NumPixelArea.isValid, and get_nums_from_word cuts such words into slices.
	 */
	private static final float MAX_DIGIT_X_Y_RATIO = 0.85f;
	/**
	 * Below this width-to-height ratio doScanNum skips template matching and only tests for a "1".
	 * At height 40 that means widths under 16.
	 */
	private static final float MIN_DIGIT_X_Y_NOT_1_RATIO = 0.40f;
	/**
	 * Span ratios that getText passes to TextPixelArea.isValid as minimum width and height
	 * factors.
	 */
	private static final float MIN_TEXT_SPAN_RATIO_X = 0.40f;
	private static final float MIN_TEXT_SPAN_RATIO_Y = 0.30f;
	/**
	 * Fraction of the bitmap height that isBottomClean inspects at the bottom edge. A 200-row
	 * bitmap gives int(6.0) = 6 rows.
	 */
	private static final float SAVE_MARGIN_RATIO = 0.03f;

	/**
	 * Grows only in isValidMargin_test, which appends "[r,g,b]" triples while the text is shorter
	 * than 10000 characters.
	 */
	private String tmp1 = "";
	/**
	 * Both counters prefix every log_file line. global_index advances and second_index resets to 0
	 * when releaseSounds finds no usable threshold.
	 */
	private int global_index = 0;
	private int second_index = 0;
	private int mimi_num_start_y = 0;
	private int mimi_num_end_y = 0;
	private int mimi_pwd_start_y = 0;
	private int mimi_pwd_end_y = 0;
	private int g_digit_min_y = 0;
	private int g_digit_max_y = 0;

	// 模板下标 -> 对应的数字
	@SuppressLint("UseSparseArrays")
	Map<Integer, Integer> index_to_value_map = new HashMap<>();

	// 每个数字模板在3x3格子中的黑色像素比例
	float[][][] num_pixels_ratio = {{{0.13942307F, 0.07692308F, 0.1298077F}, {0.16346154F, 0.0F, 0.16346154F},
			{0.1298077F, 0.07692308F, 0.120192304F}},
			{{0.07392996F, 0.07782101F, 0.28404668F}, {0.0F, 0.0F, 0.29182878F}, {0.0F, 0.0F, 0.27237353F}},
			{{0.11578947F, 0.08947369F, 0.15263158F}, {0.0F, 0.06842105F, 0.12105263F},
			{0.19473684F, 0.1631579F, 0.094736844F}},
			{{0.12571429F, 0.08857143F, 0.16571428F}, {0.0F, 0.08571429F, 0.16F},
			{0.13428572F, 0.08857143F, 0.15142857F}},
			{{0.0F, 0.12280702F, 0.15037593F}, {0.117794484F, 0.0802005F, 0.16541353F},
			{0.075187966F, 0.102756895F, 0.18546365F}},
			{{0.16709511F, 0.09768637F, 0.07197943F}, {0.095115684F, 0.07197943F, 0.15938303F},
			{0.12339332F, 0.079691514F, 0.1336761F}},
			{{0.12053572F, 0.07366072F, 0.08928572F}, {0.20089285F, 0.069196425F, 0.125F},
			{0.12946428F, 0.069196425F, 0.12276786F}},
			{{0.14492753F, 0.17028986F, 0.26811594F}, {0.0036231885F, 0.20289855F, 0.0F},
			{0.13043478F, 0.07971015F, 0.0F}},
			{{0.1328976F, 0.069716774F, 0.12418301F}, {0.13507625F, 0.08278867F, 0.12200436F},
			{0.13507625F, 0.069716774F, 0.1285403F}},
			{{0.16113745F, 0.07109005F, 0.109004736F}, {0.13033175F, 0.06872038F, 0.18246445F},
			{0.09241706F, 0.07582939F, 0.109004736F}},
			{{0.13720317F, 0.079155676F, 0.1292876F}, {0.13720317F, 0.0F, 0.16886544F},
			{0.15039578F, 0.081794195F, 0.116094984F}},
			{{0.0927835F, 0.23367697F, 0.0F}, {0.0F, 0.22336769F, 0.0F}, {0.10996564F, 0.2508591F, 0.08934708F}},
			{{0.08280255F, 0.10509554F, 0.17197452F}, {0.0F, 0.098726116F, 0.10191083F},
			{0.19745223F, 0.14968152F, 0.09235669F}},
			{{0.07467532F, 0.09090909F, 0.1590909F}, {0.051948052F, 0.12662338F, 0.13636364F},
			{0.09415584F, 0.09090909F, 0.17532468F}},
			{{0.0054054055F, 0.14864865F, 0.13783784F}, {0.11621621F, 0.045945946F, 0.14054054F},
			{0.0945946F, 0.11891892F, 0.1918919F}},
			{{0.1829653F, 0.100946374F, 0.07570978F}, {0.09148265F, 0.07886435F, 0.14195584F},
			{0.08201893F, 0.08201893F, 0.16403785F}},
			{{0.12637363F, 0.071428575F, 0.052197803F}, {0.18406594F, 0.07692308F, 0.12087912F},
			{0.16208792F, 0.071428575F, 0.13461539F}},
			{{0.13385826F, 0.12598425F, 0.27952754F}, {0.0F, 0.15748031F, 0.07480315F},
			{0.062992126F, 0.16535433F, 0.0F}},
			{{0.13759214F, 0.06142506F, 0.13267814F}, {0.11056511F, 0.11056511F, 0.1031941F},
			{0.14987715F, 0.06142506F, 0.13267814F}},
			{{0.15176152F, 0.07046071F, 0.13279133F}, {0.13279133F, 0.06504065F, 0.19241193F},
			{0.07317073F, 0.07859079F, 0.10298103F}},
			{{0.13333334F, 0.1037037F, 0.12345679F}, {0.14814815F, 0.0F, 0.14814815F},
			{0.12345679F, 0.1037037F, 0.11604938F}},
			{{0.10373444F, 0.14107884F, 0.21576764F}, {0.0F, 0.05394191F, 0.21576764F},
			{0.0F, 0.05394191F, 0.21576764F}},
			{{0.09264305F, 0.098092645F, 0.14986376F}, {0.049046323F, 0.11716621F, 0.08446866F},
			{0.20435968F, 0.108991824F, 0.09536785F}},
			{{0.1142132F, 0.17512691F, 0.12436548F}, {0.043147206F, 0.11167513F, 0.12182741F},
			{0.10152284F, 0.08883249F, 0.11928934F}},
			{{0.028125F, 0.146875F, 0.0F}, {0.190625F, 0.08125F, 0.1F}, {0.1125F, 0.15625F, 0.184375F}},
			{{0.20348836F, 0.10755814F, 0.0872093F}, {0.08430233F, 0.0872093F, 0.13662791F},
			{0.10465116F, 0.0872093F, 0.10174418F}},
			{{0.033333335F, 0.13333334F, 0.019444445F}, {0.19444445F, 0.108333334F, 0.12777779F},
			{0.1388889F, 0.11111111F, 0.13333334F}},
			{{0.16014235F, 0.16014235F, 0.25266904F}, {0.017793594F, 0.18505338F, 0.010676157F},
			{0.12099644F, 0.09252669F, 0.0F}},
			{{0.125F, 0.09318182F, 0.11363637F}, {0.106818184F, 0.12954545F, 0.086363636F},
			{0.13181818F, 0.09090909F, 0.122727275F}},
			{{0.15718158F, 0.11111111F, 0.13821138F}, {0.12195122F, 0.11653116F, 0.17344174F},
			{0.02710027F, 0.14092141F, 0.013550135F}},
			{{0.13746631F, 0.08355795F, 0.12938005F}, {0.15363881F, 0.0F, 0.1509434F},
			{0.12398922F, 0.08625337F, 0.13477089F}},
			{{0.072916664F, 0.088541664F, 0.27604166F}, {0.0F, 0.0F, 0.29166666F}, {0.0F, 0.0F, 0.27083334F}},
			{{0.12541254F, 0.105610564F, 0.18151815F}, {0.0F, 0.07590759F, 0.122112215F},
			{0.16171618F, 0.14851485F, 0.07920792F}},
			{{0.10062893F, 0.094339624F, 0.17295597F}, {0.0F, 0.07232705F, 0.17610063F},
			{0.12264151F, 0.094339624F, 0.16666667F}},
			{{0.0F, 0.122023806F, 0.16369048F}, {0.1279762F, 0.035714287F, 0.16666667F},
			{0.104166664F, 0.08035714F, 0.19940476F}},
			{{0.14876033F, 0.101928376F, 0.07713499F}, {0.09917355F, 0.06887052F, 0.15426998F},
			{0.12396694F, 0.08815427F, 0.13774104F}},
			{{0.028248588F, 0.1440678F, 0.0028248588F}, {0.19209039F, 0.08192091F, 0.13841808F},
			{0.16101696F, 0.098870054F, 0.15254237F}},
			{{0.14754099F, 0.13934426F, 0.28278688F}, {0.0F, 0.18442623F, 0.024590164F},
			{0.07377049F, 0.14754099F, 0.0F}},
			{{0.11441647F, 0.066361554F, 0.11670481F}, {0.14416476F, 0.08237986F, 0.13272311F},
			{0.1395881F, 0.075514875F, 0.12814645F}},
			{{0.15642458F, 0.09217877F, 0.16480447F}, {0.15083799F, 0.097765364F, 0.17039107F},
			{0.01396648F, 0.14804469F, 0.005586592F}},
			{{0.13814956F, 0.08491762F, 0.11660329F}, {0.1495564F, 0.0F, 0.15335868F},
			{0.12927757F, 0.102661595F, 0.12547529F}},
			{{0.066831686F, 0.16336633F, 0.16089109F}, {0.0F, 0.14851485F, 0.14851485F},
			{0.0F, 0.16336633F, 0.14851485F}},
			{{0.12730062F, 0.09662577F, 0.16104294F}, {0.013803681F, 0.12116564F, 0.07668712F},
			{0.18558282F, 0.13496932F, 0.082822084F}},
			{{0.12462006F, 0.11246201F, 0.15045592F}, {0.0045592706F, 0.075987846F, 0.15805471F},
			{0.13677812F, 0.11094225F, 0.12613982F}},
			{{0.020155039F, 0.19844961F, 0.07286822F}, {0.18449612F, 0.13023256F, 0.093023255F},
			{0.06511628F, 0.12403101F, 0.11162791F}},
			{{0.15820895F, 0.117910445F, 0.07014925F}, {0.08955224F, 0.065671645F, 0.14626865F},
			{0.13134329F, 0.10895523F, 0.1119403F}},
			{{0.1350365F, 0.1040146F, 0.062043797F}, {0.16788322F, 0.0729927F, 0.13321167F},
			{0.11861314F, 0.10583942F, 0.10036496F}},
			{{0.1380368F, 0.16871166F, 0.24233128F}, {0.02607362F, 0.15490797F, 0.042944785F},
			{0.12883435F, 0.09815951F, 0.0F}},
			{{0.118644066F, 0.096610166F, 0.1220339F}, {0.1220339F, 0.0779661F, 0.13050847F},
			{0.11525424F, 0.098305084F, 0.118644066F}},
			{{0.14285715F, 0.11578947F, 0.10225564F}, {0.11879699F, 0.10526316F, 0.1443609F},
			{0.08571429F, 0.09774436F, 0.087218046F}},
			{{0.121681415F, 0.10619469F, 0.11504425F}, {0.17256637F, 0.028761063F, 0.14159292F},
			{0.13274336F, 0.117256634F, 0.06415929F}},
			{{0.04693141F, 0.15884477F, 0.20938627F}, {0.057761732F, 0.15162455F, 0.15162455F},
			{0.0F, 0.14801444F, 0.07581227F}},
			{{0.058666665F, 0.10666667F, 0.18133333F}, {0.032F, 0.11733333F, 0.082666665F},
			{0.21066667F, 0.128F, 0.082666665F}},
			{{0.11286682F, 0.11060948F, 0.13995485F}, {0.0F, 0.12866817F, 0.13769752F},
			{0.15124154F, 0.12641084F, 0.09255079F}},
			{{0.007915568F, 0.113456465F, 0.15567282F}, {0.16886544F, 0.14248021F, 0.15567282F},
			{0.034300793F, 0.124010555F, 0.09762533F}},
			{{0.15425532F, 0.10106383F, 0.095744684F}, {0.13297872F, 0.108156025F, 0.09751773F},
			{0.09929078F, 0.10638298F, 0.10460993F}},
			{{0.115658365F, 0.09252669F, 0.081850536F}, {0.19217081F, 0.11209965F, 0.08007117F},
			{0.14412811F, 0.104982205F, 0.076512456F}},
			{{0.1423611F, 0.18055555F, 0.26041666F}, {0.048611112F, 0.13541667F, 0.03125F}, {0.2013889F, 0.0F, 0.0F}},
			{{0.11516315F, 0.09213052F, 0.11132438F}, {0.15163147F, 0.11516315F, 0.117082536F},
			{0.13051823F, 0.10556622F, 0.061420344F}},
			{{0.118393235F, 0.088794924F, 0.14164905F}, {0.10782241F, 0.10147992F, 0.18816067F},
			{0.063424945F, 0.09513742F, 0.09513742F}},
			{{0.12042503F, 0.09090909F, 0.12396694F}, {0.16883117F, 0.0F, 0.15820543F},
			{0.116883114F, 0.08972845F, 0.13105077F}},
			{{0.041322313F, 0.18181819F, 0.18842976F}, {0.061157025F, 0.09256198F, 0.18512397F},
			{0.0F, 0.05123967F, 0.1983471F}},
			{{0.11405295F, 0.106924646F, 0.13747454F}, {0.034623217F, 0.12830958F, 0.09572301F},
			{0.17617108F, 0.10997964F, 0.09674134F}},
			{{0.12101911F, 0.10828026F, 0.13269639F}, {0.0F, 0.089171976F, 0.1836518F},
			{0.11571125F, 0.10721868F, 0.14225054F}},
			{{0.018599562F, 0.1761488F, 0.078774616F}, {0.17833698F, 0.15973742F, 0.12363239F},
			{0.04595186F, 0.111597374F, 0.10722101F}},
			{{0.18286814F, 0.103946105F, 0.089509144F}, {0.13955727F, 0.10009625F, 0.08758421F},
			{0.08469682F, 0.089509144F, 0.122232914F}},
			{{0.14367269F, 0.092293054F, 0.07802093F}, {0.18744053F, 0.098001905F, 0.06945766F},
			{0.12749763F, 0.08943863F, 0.11417697F}},
			{{0.1380368F, 0.16871166F, 0.24233128F}, {0.02607362F, 0.15490797F, 0.042944785F},
			{0.12883435F, 0.09815951F, 0.0F}},
			{{0.12798472F, 0.09742121F, 0.11747851F}, {0.12893982F, 0.09551098F, 0.11747851F},
			{0.11747851F, 0.086914994F, 0.11079274F}},
			{{0.14087513F, 0.094983995F, 0.1430096F}, {0.09178229F, 0.09391676F, 0.18569905F},
			{0.034151547F, 0.09071505F, 0.1248666F}},
			{{0.148F, 0.092F, 0.1F}, {0.166F, 0.006F, 0.164F}, {0.126F, 0.08F, 0.118F}},
			{{0.10819672F, 0.22950819F, 0.0F}, {0.022950819F, 0.22950819F, 0.0F},
			{0.09508197F, 0.22950819F, 0.0852459F}},
			{{0.12770137F, 0.11198428F, 0.13752456F}, {0.029469548F, 0.1237721F, 0.09823183F},
			{0.1827112F, 0.1021611F, 0.086444005F}},
			{{0.1106383F, 0.121276595F, 0.17872341F}, {0.0F, 0.11914894F, 0.11914894F},
			{0.11914894F, 0.10638298F, 0.12553191F}},
			{{0.024590164F, 0.16188525F, 0.08401639F}, {0.20491803F, 0.15163934F, 0.125F},
			{0.030737706F, 0.094262294F, 0.12295082F}},
			{{0.17977528F, 0.08988764F, 0.07677902F}, {0.14044943F, 0.101123594F, 0.08988764F},
			{0.08239701F, 0.101123594F, 0.13857678F}},
			{{0.07678245F, 0.10786106F, 0.07495429F}, {0.18647167F, 0.100548446F, 0.08775137F},
			{0.12614259F, 0.1023766F, 0.13711151F}},
			{{0.126943F, 0.15803109F, 0.25906736F}, {0.038860105F, 0.17875648F, 0.03626943F},
			{0.09585492F, 0.106217615F, 0.0F}},
			{{0.1163522F, 0.0990566F, 0.114779875F}, {0.121069185F, 0.10062893F, 0.1399371F},
			{0.10062893F, 0.094339624F, 0.11320755F}},
			{{0.15031646F, 0.10759494F, 0.13765822F}, {0.090189874F, 0.099683546F, 0.18987341F},
			{0.06487342F, 0.096518986F, 0.06329114F}},
			{{0.13793103F, 0.13793103F, 0.11494253F}, {0.040229887F, 0.10344828F, 0.057471264F},
			{0.13793103F, 0.13218391F, 0.13793103F}},
			{{0.028391168F, 0.16088328F, 0.03154574F}, {0.23343849F, 0.15457413F, 0.13880126F},
			{0.018927446F, 0.08832808F, 0.14511041F}},
			{{0.027322404F, 0.14754099F, 0.09836066F}, {0.19672132F, 0.14754099F, 0.19672132F},
			{0.0F, 0.043715846F, 0.1420765F}},
			{{0.123324394F, 0.12600537F, 0.1152815F}, {0.0F, 0.123324394F, 0.08310992F},
			{0.15281501F, 0.18230563F, 0.09383378F}},
			{{0.12433155F, 0.112299465F, 0.09893048F}, {0.118983954F, 0.13101605F, 0.11096257F},
			{0.09625668F, 0.0842246F, 0.122994654F}},
			{{0.14285715F, 0.083850935F, 0.09006211F}, {0.14492753F, 0.10248447F, 0.12215321F},
			{0.0942029F, 0.0931677F, 0.126294F}}};

	/**
	 * Mutable row-major copy of a bitmap's pixels, where pixel (x, y) is at width*y + x. Every
	 * trimming step paints into this same array, so one instance has to be passed through the
	 * whole chain for each read.
	 */
	public class BitMapInfo{
		public int height ;
		public int width ;
		public int[] pixels;
		
		/**
		 * getPixels with offset 0 and stride equal to the width fills the array densely, row after
		 * row.
		 */
		public BitMapInfo(Bitmap bmp){
			height = bmp.getHeight();
			width = bmp.getWidth();
			pixels = new int[width * height];
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		}
		
		public void Print(String tag){
			Bitmap newBmp = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		}
	}
	
	/**
	 * Rectangle with inclusive bounds: the width is x_end - x_start + 1.
	 */
	public class PixelArea {
		public int x_start;
		public int x_end;
		public int y_start;
		public int y_end;

		public PixelArea() {
		}

		public PixelArea(int xstart, int xend, int ystart, int yend) {
			x_start = xstart;
			x_end = xend;
			y_start = ystart;
			y_end = yend;
		}
		
		/**
		 * Needs at least two pixels in each direction, because the test is end - start > 0. An
		 * area with x_start = x_end = 5 is invalid.
		 */
		Boolean isValid() {
			if (x_end - x_start > 0 && y_end - y_start > 0) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Trims the area vertically to its longest run of rows that hold black within the area's
		 * columns. White gaps shorter than about a tenth of the height are bridged. Rows outside
		 * the run are painted red, which is not Color.BLACK, so no later black scan counts them,
		 * and y_start and y_end are narrowed. If no run is found, neither the area nor the pixels
		 * change.
		 */
		void horizontalResize(BitMapInfo info) {
			int[] pixels = info.pixels;
			int i = 0;
			int j = 0;
			int has_black = 0;
			// Start -1 and end -2 make the recorded length end - start + 1 equal 0, so the first
			// run found always wins.
			int max_word_start = -1;
			int max_word_end = -2;
			int black_start = -1;
			int white_start = -1;
			// black_start marks the first row of the open run, and white_start marks the first
			// white row of the gap currently inside it. Both are -1 when unset.
			for (j = y_start; j <= y_end; j++) {
				has_black = 0;

				for (i = x_start; i <= x_end; i++) {
					if (pixels[info.width * j + i] == Color.BLACK) {
						has_black = 1;
						break;
					}
				}

				if (has_black == 0) {
					// On the last row, any open run is closed. If a gap was already in progress,
					// the run ends just above that gap (white_start - 1).
					if (j >= y_end) {
						if (black_start != -1) {
							if (white_start != -1) {
								if (white_start - black_start > max_word_end
										- max_word_start + 1) {
									max_word_end = white_start - 1;
									max_word_start = black_start;
								}

								break;
							}

							if (j - black_start > max_word_end
									- max_word_start + 1) {
								max_word_end = j - 1;
								max_word_start = black_start;
							}
						}

						break;
					} else {
						// A white row before the bottom either opens a gap or, once the gap is
						// long enough, closes the run. With no run open it changes nothing.
						if (black_start != -1) {

							if (white_start != -1) {
								// Closes the run once j - white_start exceeds 10% of the area
								// height. At height 50 that happens on the seventh consecutive
								// white row, so gaps of six rows or fewer stay inside the word.
								if (j - white_start > 0.1 * (y_end - y_start + 1)) {
									if (white_start - black_start > max_word_end
											- max_word_start + 1) {
										max_word_end = white_start - 1;
										max_word_start = black_start;
									}

									black_start = -1;
									white_start = -1;
								}

							} else {
								white_start = j;
							}

						} 
					}
				} else {
					// When the bottom row holds black, the open run includes that row. Comparing j
					// - black_start with end - start is the same as comparing inclusive lengths.
					if (j >= y_end) {
						if (black_start != -1) {
							if (j - black_start > max_word_end - max_word_start) {
								max_word_end = j;
								max_word_start = black_start;
							}

							break;
						}

						// A lone black bottom row with no open run is taken only when nothing
						// longer than one row has been recorded. The initial -2 - (-1) = -1 passes
						// this test.
						if (1 > max_word_end - max_word_start) {
							max_word_end = j;
							max_word_start = j;
						}

						break;
					} else {
						// Any black row cancels the pending gap, so only consecutive white rows
						// count toward the 10% threshold.
						white_start = -1;
						if (black_start == -1) {
							black_start = j;
						}
					}

				}
			}

			BitmapParser2.logd("horizontalResize max_word_start:" + max_word_start
					+ ", max_word_end:" + max_word_end
					+ "y_start:" + y_start
					+ "y_end:" + y_end
					+ "x_start:" + x_start
					+ "x_end:" + x_end);
			// Nothing found, so the area is left as it was. get_words_from_bitmap adds the word to
			// its list anyway.
			if ( max_word_start <= -1 || max_word_end > y_end) {
				BitmapParser2.logd("horizontalResize max_word_end - max_word_start + 1:"
						+ (max_word_end - max_word_start + 1));
				return;
			}
			// The paint covers only this area's columns, from the area's top down to the row
			// before the run, so neighboring words in other columns keep their pixels.
			for (i = x_start; i <= x_end; i++) {
				for (j = y_start; j < max_word_start; j++) {
					pixels[info.width * j + i] = 0xFFFF0000;
				}
			}
			for (i = x_start; i <= x_end; i++) {
				for (j = max_word_end + 1; j <= y_end; j++) {
					pixels[info.width * j + i] = 0xFFFF0000;
				}
			}

			// Narrowing happens only after painting, because both paint loops read the old y_start
			// and y_end.
			y_start = max_word_start;
			y_end = max_word_end;
		}
	}

	/**
	 * Text region used by getText and the two-line split. It adds a size test with minimums chosen
	 * by the caller.
	 */
	public class TextPixelArea extends PixelArea {

		public TextPixelArea() {

		}

		public TextPixelArea(int xstart, int xend, int ystart,
				int yend) {
			super(xstart, xend, ystart, yend);
		}

		/**
		 * Compares the inclusive width and height against caller-supplied minimums. It is an
		 * overload, not an override, so a call with no arguments still runs PixelArea.isValid.
		 */
		Boolean isValid( float min_width, float min_height) {
			BitmapParser2.logd("TextPixelArea:x:" + (x_end - x_start + 1)
					+ " or y:" + (y_end - y_start + 1)
					+ "expect longer than x:" + min_width + " or y:"
					+ min_height);
			if (x_end - x_start + 1 < min_width
					|| y_end - y_start + 1 < min_height) {
				BitmapParser2.logd("invalid text:x:" + (x_end - x_start + 1)
						+ " or y:" + (y_end - y_start + 1)
						+ "expect longer than x:" + min_width + " or y:"
						+ min_height);
				return false;
			}

			return true;
		}
	}

	public class NumPixelArea extends PixelArea {
		public NumPixelArea(int xstart, int xend, int ystart, int yend) {
			super(xstart, xend, ystart, yend);
		}

		@Override
		Boolean isValid() {
			// Keeps the width-to-height ratio within [0.15, 0.85]. At height 40, widths 6 through
			// 34 pass, while 5 and 35 fail.
			if (x_end - x_start > 0
					&& y_end - y_start > 0
					&& !((y_end - y_start + 1) * (MIN_DIGIT_X_Y_RATIO) > x_end
							- x_start + 1)
					&& !((y_end - y_start + 1) * MAX_DIGIT_X_Y_RATIO < x_end
							- x_start + 1)) {
				return true;
			} else {
				BitmapParser2.logd("invalid number,width:" + (x_end - x_start + 1)
						+ ",height:" + (y_end - y_start + 1));
				return false;
			}
		}
	}

	public class WordPixelArea extends PixelArea {
		public WordPixelArea() {

		}

		public WordPixelArea(int xstart, int xend, int ystart, int yend) {
			super(xstart, xend, ystart, yend);
		}

		@Override
		Boolean isValid() {
			// Applies only the lower ratio bound, because words wider than 0.85 of their height
			// are still expected and get split into digits later.
			if (x_end - x_start > 0
					&& y_end - y_start > 0
					&& !((y_end - y_start + 1) * (MIN_DIGIT_X_Y_RATIO) > x_end
							- x_start + 1)) {
				return true;
			}

			BitmapParser2.logd("invalid word,width:" + (x_end - x_start + 1)
					+ ",height:" + (y_end - y_start + 1));
			return false;
		}
	}

	/**
	 * Fills the template-index-to-digit map. Each row of num_pixels_ratio needs an entry here,
	 * because doScanNum looks up the index of whichever row matched best.
	 */
	public BitmapParser(Bitmap bm, CaptureActivity activity) {
		bitMap = bm;
		this.activity = activity;
		// Indices 0 to 79 map to index % 10, so the table holds eight consecutive sets of
		// templates for 0 through 9. For example, 37 maps to 7.
		index_to_value_map.put(0, 0);
		index_to_value_map.put(1, 1);
		index_to_value_map.put(2, 2);
		index_to_value_map.put(3, 3);
		index_to_value_map.put(4, 4);
		index_to_value_map.put(5, 5);
		index_to_value_map.put(6, 6);
		index_to_value_map.put(7, 7);
		index_to_value_map.put(8, 8);
		index_to_value_map.put(9, 9);
		index_to_value_map.put(10, 0);
		index_to_value_map.put(11, 1);
		index_to_value_map.put(12, 2);
		index_to_value_map.put(13, 3);
		index_to_value_map.put(14, 4);
		index_to_value_map.put(15, 5);
		index_to_value_map.put(16, 6);
		index_to_value_map.put(17, 7);
		index_to_value_map.put(18, 8);
		index_to_value_map.put(19, 9);
		index_to_value_map.put(20, 0);
		index_to_value_map.put(21, 1);
		index_to_value_map.put(22, 2);
		index_to_value_map.put(23, 3);
		index_to_value_map.put(24, 4);
		index_to_value_map.put(25, 5);
		index_to_value_map.put(26, 6);
		index_to_value_map.put(27, 7);
		index_to_value_map.put(28, 8);
		index_to_value_map.put(29, 9);
		index_to_value_map.put(30, 0);
		index_to_value_map.put(31, 1);
		index_to_value_map.put(32, 2);
		index_to_value_map.put(33, 3);
		index_to_value_map.put(34, 4);
		index_to_value_map.put(35, 5);
		index_to_value_map.put(36, 6);
		index_to_value_map.put(37, 7);
		index_to_value_map.put(38, 8);
		index_to_value_map.put(39, 9);
		index_to_value_map.put(40, 0);
		index_to_value_map.put(41, 1);
		index_to_value_map.put(42, 2);
		index_to_value_map.put(43, 3);
		index_to_value_map.put(44, 4);
		index_to_value_map.put(45, 5);
		index_to_value_map.put(46, 6);
		index_to_value_map.put(47, 7);
		index_to_value_map.put(48, 8);
		index_to_value_map.put(49, 9);
		index_to_value_map.put(50, 0);
		index_to_value_map.put(51, 1);
		index_to_value_map.put(52, 2);
		index_to_value_map.put(53, 3);
		index_to_value_map.put(54, 4);
		index_to_value_map.put(55, 5);
		index_to_value_map.put(56, 6);
		index_to_value_map.put(57, 7);
		index_to_value_map.put(58, 8);
		index_to_value_map.put(59, 9);
		index_to_value_map.put(60, 0);
		index_to_value_map.put(61, 1);
		index_to_value_map.put(62, 2);
		index_to_value_map.put(63, 3);
		index_to_value_map.put(64, 4);
		index_to_value_map.put(65, 5);
		index_to_value_map.put(66, 6);
		index_to_value_map.put(67, 7);
		index_to_value_map.put(68, 8);
		index_to_value_map.put(69, 9);
		index_to_value_map.put(70, 0);
		index_to_value_map.put(71, 1);
		index_to_value_map.put(72, 2);
		index_to_value_map.put(73, 3);
		index_to_value_map.put(74, 4);
		index_to_value_map.put(75, 5);
		index_to_value_map.put(76, 6);
		index_to_value_map.put(77, 7);
		index_to_value_map.put(78, 8);
		index_to_value_map.put(79, 9);
		// Indices 80 to 85 are extra templates, mapped in order to 2, 4, 4, 2, 8 and 8.
		index_to_value_map.put(80, 2);
		index_to_value_map.put(81, 4);
		index_to_value_map.put(82, 4);
		index_to_value_map.put(83, 2);
		index_to_value_map.put(84, 8);
		index_to_value_map.put(85, 8);
	}

	/**
	 * Writes the bitmap as a PNG at quality 100 under the root path's scanimage directory,
	 * creating the directory first. The stream opens without append, so an existing file of the
	 * same name is replaced.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File file = new File(QualelioTools.getRootFilePathHeader(activity)
				+ "/scanimage/");
		// 分别是文件夹名称，和文件名
		if (!file.exists()) {
			file.mkdirs();
		}

		File f = new File(QualelioTools.getRootFilePathHeader(activity)
				+ "/scanimage/" + bitName + ".png");

		if (f.exists() == false) {
			try {
				f.createNewFile();
			} catch (IOException e) {

			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return;
		}
		// The bitmap is encoded straight into the file stream; flush and close follow, and each
		// one's IOException is printed and ignored.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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

	/**
	 * Counts a pixel as light when its red, green and blue sum to 180 or more. (60,60,60) passes
	 * and (59,60,60) does not.
	 */
	boolean isValidMargin(int pixel) {
		if (((pixel & 0x00FF0000) >> 16) + ((pixel & 0x0000FF00) >> 8)
				+ ((pixel & 0x000000FF)) >= 180) {
			return true;
		}

		return false;
	}

	/**
	 * Same test with a sum threshold of 150, and it also records every examined pixel's channels
	 * into tmp1.
	 */
	boolean isValidMargin_test(int pixel) {
		int i = ((pixel & 0x00FF0000) >> 16) + ((pixel & 0x0000FF00) >> 8)
				+ ((pixel & 0x000000FF));
		// Stops recording once tmp1 reaches 10000 characters, so tmp1 stops growing even if this
		// test runs on every pixel.
		if (tmp1.length() < 10000) {
			tmp1 += "[";
			tmp1 += (pixel & 0x00FF0000) >> 16;
			tmp1 += ",";
			tmp1 += (pixel & 0x0000FF00) >> 8;
			tmp1 += ",";
			tmp1 += (pixel & 0x000000FF);
			tmp1 += "]";
		}

		if (i >= 150) {
			return true;
		}

		return false;
	}

	/**
	 * Appends the text to a .txt file of the given name in the root directory. getBytes() encodes
	 * it with the platform default charset.
	 */
	public void saveFile(String FileName, String content) {

		File f = new File(QualelioTools.getRootFilePathHeader(activity) + "/"
				+ FileName + ".txt");

		try {
			f.createNewFile();
		} catch (IOException e) {

		}
		FileOutputStream fOut = null;
		try {
			// The true argument opens in append mode, so repeated calls add to the file instead of
			// replacing it.
			fOut = new FileOutputStream(f, true);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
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

	/**
	 * Dumps every pixel's channels as "[r,g,b]" lines, one image column at a time. It calls
	 * saveFile once per column, so the file "123" grows column by column.
	 */
	void record_bitmap(Bitmap bmp) {
		int pixel = 0;
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int i = 0;
		int j = 0;
		int k = 0;
		int red = 0;
		int green = 0;
		int blue = 0;

		int[] pixels = new int[width * height];
		String[] lines = new String[width];
		for (k = 0; k < width; k++) {
			lines[k] = "";
		}
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		if (height <= 0 || width <= 0) {
			return;
		}

		// The outer loop runs over columns and the inner over rows, so each saved block lists one
		// column from top to bottom.
		for (j = 0; j < width; j++) {
			for (i = 0; i < height; i++) {
				pixel = pixels[width * i + j];
				red = ((pixel & 0x00FF0000) >> 16);
				green = ((pixel & 0x0000FF00) >> 8);
				blue = ((pixel & 0x000000FF));
				lines[j] += "[";
				lines[j] += red;
				lines[j] += ",";

				lines[j] += green;
				lines[j] += ",";

				lines[j] += blue;
				lines[j] += "]";
				lines[j] += "\n";
			}
			saveFile("123", lines[j]);
		}

	}

	/**
	 * Checks that the bottom strip of the bitmap is light. It returns false as soon as more than
	 * one pixel there fails isValidMargin, and also when the strip height comes out as 0 or more
	 * than half the width or height.
	 */
	boolean isBottomClean(Bitmap bmp) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int i = 0;
		int j = 0;

		int[] pixels = null;

		int save_margin = 0;

		if (height <= 0 || width <= 0) {
			return false;
		}

		// Truncation gives 0 below 34 rows, since 33 * 0.03 = 0.99 becomes 0, so short bitmaps
		// always fail. A width under twice the margin fails as well.
		save_margin = (int) (height * (SAVE_MARGIN_RATIO));
		if (save_margin <= 0 || save_margin * 2 > height
				|| save_margin * 2 > width) {
			return false;
		}

		pixels = new int[width * height];
		int invalid_cnt = 0;
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		// bottom
		for (i = height - 1; i > height - save_margin - 1; i--) {
			for (j = 0; j < width; j++) {
				if (!isValidMargin(pixels[width * i + j])) {
					invalid_cnt++;
				}
			}
		}
		// A single dark pixel is tolerated, and two or more fail.
		if (invalid_cnt > 1) {
			return false;
		}
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	void log_file(String Content) {
		// Appends a timestamped line tagged "[global_index-second_index]" to tesseract_log. The hh
		// pattern gives 12-hour time with no AM/PM marker.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   hh:mm:ss");
		String date = sDateFormat.format(new Date());
		saveFile("tesseract_log", "[" + date + "] [" + global_index + "-"
				+ second_index + "] " + Content + "\n");
	}

	/**
	 * Chooses BLACK_LIMIT from the tens digit of the average gray. The parameter hides the static
	 * field of the same name. It returns false, leaving the limit unchanged, for averages below 50
	 * or at 190 and above.
	 */
	Boolean getAvailStartPixelAndStep(int avg_pixel) {
		
		// Integer division buckets the average: 127 / 10 = 12 picks limit 80, and 95 picks 55.
		switch (avg_pixel / 10) {
		// Buckets 15 to 18 have no statements and fall through to case 14, so every average from
		// 140 to 189 gets limit 105.
		case 18:	
		case 17:
		case 16:
		case 15:
			
		case 14:
			BLACK_LIMIT = 105;
			BLACK_REDUCE_STEP = 8;
			break;
		case 13:
			BLACK_LIMIT = 100;
			BLACK_REDUCE_STEP = 10;
			break;
		case 12:
			BLACK_LIMIT = 80;
			BLACK_REDUCE_STEP = 20;
			break;
		case 11:
			BLACK_LIMIT = 75;
			BLACK_REDUCE_STEP = 18;

			break;

		case 10:
			BLACK_LIMIT = 65;
			BLACK_REDUCE_STEP = 12;
			break;

		case 9:
			BLACK_LIMIT = 55;
			BLACK_REDUCE_STEP = 10;
			break;

		case 8:
			BLACK_LIMIT = 50;
			BLACK_REDUCE_STEP = 8;
			break;

		case 7:
			BLACK_LIMIT = 40;
			BLACK_REDUCE_STEP = 7;
			break;

		case 6:
			BLACK_LIMIT = 30;
			BLACK_REDUCE_STEP = 6;
			break;

		case 5:
			BLACK_LIMIT = 25;
			BLACK_REDUCE_STEP = 5;
			break;
		// Averages under 50 or 190 and above reach here.
		default:
			BitmapParser2.logd("invalid avg_pixel:" + avg_pixel);
			return false;
		}
		
		return true;
	}

	/**
	 * Logs the count of black pixels in each column, then in each row, of the whole bitmap.
	 */
	void printInfo(Bitmap bmp) {
		
			int height = bmp.getHeight();
			int width = bmp.getWidth();
			int[] pixels = new int[width * height];
			int[] black_cnt_x = new int[width];
			int[] black_cnt_y = new int[height];
			int i  = 0;
			int j = 0;
			
			// 初始化数据
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
			
			BitmapParser2.logd("x:");
			// The column pass indexes width*j + i with j as the row, and the row pass below swaps
			// the roles.
			for (i = 0 ; i < width; i ++) {
				for (j = 0; j < height; j ++) {
					if (pixels[width*j+i] == Color.BLACK) {
						black_cnt_x[i] ++;		
					}
				}
				
				BitmapParser2.logd("x:"+black_cnt_x[i]);
			}
			
			BitmapParser2.logd("y:");
			for (i = 0 ; i < height; i ++) {
				for (j = 0; j < width; j ++) {
					if (pixels[width*i+j] == Color.BLACK) {
						black_cnt_y[i] ++;		
					}
				}
				
				BitmapParser2.logd("Y:"+black_cnt_y[i]);
			}
	}
	
	// 输入一张以及存在的位图 
	private String getText(BitMapInfo bitMapInfo, TextPixelArea text_area) {
		// Reads one line of digits from text_area. It trims the columns and then the rows, cuts
		// the remaining band into word boxes and then into digit boxes, and keeps only the largest
		// group of boxes with similar heights. It matches each kept box and rejects the whole line
		// if the average match distance is too high. Every failure returns an empty string, and
		// every step writes into bitMapInfo's shared pixels.
		List<WordPixelArea> word_area_list;

		List<NumPixelArea> num_area_list;

		int i = 0;
		int j = 0;
		String text = "";
		int rows = 3;
		int columns = 3;

		// The column trim bridges white gaps up to 6% of the whole bitmap's width, not the area's.
		// A 500-pixel-wide image gives 30 columns.
		BitmapParser2.logd("getText text_area.x_start:" + text_area.x_start
				+ ",text_area.x_end:" + text_area.x_end + ",text_area.y_start"
				+ text_area.y_start + ", text_area.y_end" + text_area.y_end);

		// 去除x轴上面的多余像素
		if (!this.clean_x_axis(bitMapInfo,bitMap.getWidth() * 0.06f, text_area)) {
			BitmapParser2.logd("invalid bitMap when clean_x_axis");
			return "";
		}

		// 去除y轴上面的多余像素
		if (!clean_y_axis(bitMapInfo,0, text_area)) {
			BitmapParser2.logd("invalid bitMap when clean_y_axis");
			return "";
		}

		BitmapParser2.logd("bitMap width:" + bitMap.getWidth() + ",height:"
				+ bitMap.getHeight());

		// 如果x 轴上的像素比例不够，y轴上面的像素长度不够，则不合格
		if (!text_area.isValid(
				(text_area.x_end - text_area.x_start + 1)
						* (MIN_TEXT_SPAN_RATIO_X),
				(text_area.y_end - text_area.y_start + 1)
						* (MIN_TEXT_SPAN_RATIO_Y))) {
			BitmapParser2.logd("text_area invalid");
			return "";
		}

		// Word boxes come out left to right, because get_words_from_bitmap scans columns in
		// increasing x.
		word_area_list = new ArrayList<WordPixelArea>();
		num_area_list = new ArrayList<NumPixelArea>();

		// 获取图上面的文字
		get_words_from_bitmap(bitMapInfo,text_area, word_area_list);

		BitmapParser2.logd("word_area_list size1 is: " + word_area_list.size());
		// The index advances only when the box is kept, because remove shifts the next element
		// into position i.
		for (i = 0; i < word_area_list.size();) {
			BitmapParser2.logd("x_start:" + word_area_list.get(i).x_start + ",x_end:"
					+ word_area_list.get(i).x_end + ",y_start:"
					+ word_area_list.get(i).y_start + ",y_end:"
					+ word_area_list.get(i).y_end
					+ "width:"
					+ (word_area_list.get(i).x_end
							- word_area_list.get(i).x_start + 1) + "height:"
					+ (word_area_list.get(i).y_end
							- word_area_list.get(i).y_start + 1));
			if (!word_area_list.get(i).isValid()) {
				word_area_list.remove(i);
				continue;
			}
			i++;
		}

		BitmapParser2.logd("word_area_list size2 is: " + word_area_list.size());
		
		// No usable word left, so text is still the empty string.
		if (word_area_list.size() == 0) {
			BitmapParser2.logd("size of word_area_list is 0");
			return text;
		}

		// Fails when fewer than two words have a width-to-height ratio between 0.4 and 0.85.
		if (!get_nums_from_word(bitMapInfo,word_area_list, num_area_list)) {
			BitmapParser2.logd("invalid num_area_list");
			return text;
		}

		BitmapParser2.logd("num_area_list size1 is: " + num_area_list.size());
		// Same in-place filter as above, keeping only boxes whose ratio is within [0.15, 0.85].
		for (i = 0; i < num_area_list.size();) {
			if (!num_area_list.get(i).isValid()) {
				num_area_list.remove(i);
			} else {
				i++;
			}
		}

		if (num_area_list.size() == 0) {
			BitmapParser2.logd("size of num_area_list is 0");
			return "";
		}

		// Groups digit boxes by height. A box joins the first group whose first member's height is
		// within a factor 0.8 to 1.2 of its own; otherwise it starts a new group. With a first
		// member of height 40, heights 32 to 48 join (48 / 40 = 1.2 is inclusive), and 31 starts a
		// new group (31 / 40 = 0.775).
		ArrayList<ArrayList<NumPixelArea>> total_list = new ArrayList<ArrayList<NumPixelArea>>();
		ArrayList<NumPixelArea> area_list = new ArrayList<NumPixelArea>();
		int array_exist = 0;

		area_list.add(num_area_list.get(0));
		total_list.add(area_list);

		// 按高度相近程度把字符分组
		for (i = 1; i < num_area_list.size(); i++) {
			int height = (num_area_list.get(i).y_end
					- num_area_list.get(i).y_start + 1);
			BitmapParser2.logd("num_area_list height:" + height);
			array_exist = 0;
			for (j = 0; j < total_list.size(); j++) {
				ArrayList<NumPixelArea> list = total_list.get(j);
				NumPixelArea area = list.get(0);
				int h = area.y_end - area.y_start + 1;
				// The ratio is this box's height over the group's first box's height, so groups
				// are never re-centered as members are added.
				if ((float) height / (float) h >= 0.80
						&& (float) height / (float) h <= 1.2) {
					list.add(num_area_list.get(i));
					array_exist = 1;
					break;
				}
			}

			if (array_exist == 0) {
				ArrayList<NumPixelArea> new_area_list = new ArrayList<NumPixelArea>();
				new_area_list.add(num_area_list.get(i));
				total_list.add(new_area_list);
			}
		}

		int max_list_cnt = 0;
		int max_list_index = 0;
		int cnt = 0;

		// Strict > keeps the earlier group on ties, which means the group whose first box lies
		// further left.
		for (i = 0; i < total_list.size(); i++) {
			cnt = total_list.get(i).size();
			if (cnt > max_list_cnt) {
				max_list_cnt = cnt;
				max_list_index = i;
			}
		}

		BitmapParser2.logd("num_area_list valid count:" + max_list_cnt + ", total count:"
				+ num_area_list.size() + ", sizeof total_list:"
				+ total_list.size());
		// The dominant group must hold at least 60% of all boxes. With 12 boxes, 12 * 0.6 = 7.2,
		// so it needs 8.
		if (num_area_list.size() * 0.6 > max_list_cnt) {
			BitmapParser2.logd("too many invalid area in num_area_list, valid count:"
					+ max_list_cnt + ", toal count" + num_area_list.size());
			return "";
		}

		// Only the dominant group is read. Its members keep their left-to-right order because
		// groups are filled in list order.
		num_area_list = total_list.get(max_list_index);

		BitmapParser2.logd("num_area_list size2 is: " + num_area_list.size());

		// total_confidence accumulates template distances, where lower means a closer match.
		float total_confidence = 0.0f;
		int doubt_cnt = 0;
		int scaned_cnt = 0;

		// 循环所有的字符，获取对应的值，最终生成一个字符串
		for (i = 0; i < num_area_list.size(); i++) {
			// The digit grid is fixed at 3x3, matching the shape of every row in num_pixels_ratio.
			NumScanResult result = doScanNum(bitMapInfo,num_area_list.get(i), rows, columns);

			text += result.result;
			// A confidence of 0 comes from the narrow-box path (a "1" or an empty string) or from
			// an exact template match. These boxes add text but are left out of the average.
			if (result.confidence != 0) {
				scaned_cnt++;
				if (result.confidence > 0.3f) {
					doubt_cnt++;
				}
				total_confidence += result.confidence;
			}
		}

		// When every box took the zero-confidence path there is nothing to average, so the line is
		// rejected.
		if (scaned_cnt == 0) {
			BitmapParser2.logd("scaned count is 0");

			return "";
		}

		// A mean distance above 0.20 rejects the whole line. For example, distances 0.10, 0.15 and
		// 0.40 average 0.2167 and fail, even if each digit looked plausible.
		float avg_confidence = total_confidence / scaned_cnt;
		BitmapParser2.logd("avg_confidence:" + avg_confidence);

		// 全部取值好像相信度太差，则认为这个结果不可信
		if (avg_confidence > 0.20) {
			BitmapParser2.logd("scan result not convincable, avg_confidence:"
					+ avg_confidence);
			return "";
		}

		BitmapParser2.logd("scan success final text is: " + text);
		return text;
	}

	/* 是一条数据，还是两条数据 */
	@Override
	public String getOneLineText() {

		// 调用之前将，声音清晰化
		if (!releaseSounds()) {
			BitmapParser2.logd("releaseSounds failed");
			return "";
		}

		// Reads the whole bitmap as one line, built only after releaseSounds has replaced bitMap
		// with the cleaned image.
		String text = "";
		TextPixelArea text_area = new TextPixelArea(0, bitMap.getWidth() - 1,
				0, bitMap.getHeight() - 1);
		BitMapInfo bitMapInfo = new BitMapInfo(bitMap);
		text = getText(bitMapInfo, text_area);

		// 如果结果不够九位，直接返回空
		if (text.length() < MIMI_NUM_LEN - 1) {
			// At least 9 digits (MIMI_NUM_LEN - 1) are required.
			return "";
		}

		return text;
	}

	@Override
	public String getTwoLineText() {
		// Cleans the bitmap, splits it horizontally into an upper and a lower band with
		// split_mimi_pass, reads each band with getText and joins the two results with a newline.
		// Either band failing its length check rejects both.
		String texts;

		// 调用之前将，声音清晰化
		if (!releaseSounds()) {
			BitmapParser2.logd("releaseSounds failed");
			return "";
		}

		texts = "";
		// Starts as the full image. split_mimi_pass copies its x bounds and outer y bounds into
		// the two bands.
		TextPixelArea text_area = new TextPixelArea(0, bitMap.getWidth() - 1,
				0, bitMap.getHeight() - 1);

		// 2.将两条order 分开
		TextPixelArea text_area_mimi = new TextPixelArea();
		TextPixelArea text_area_pass = new TextPixelArea();

		String mimi = "";
		String pass = "";

		// Both getText calls share this one pixel array, so the markers painted while reading the
		// upper band stay in place for the lower one.
		BitMapInfo bitMapInfo = new BitMapInfo(bitMap);
		bitMapInfo.Print("before split_mimi_pass");
		if (!split_mimi_pass(bitMapInfo,text_area, text_area_mimi, text_area_pass)) {
			BitmapParser2.logd("invalid bitMap when split_mimi_pass");
			return "";
		}

		// Uses the argument-free PixelArea.isValid, which only requires more than one pixel in
		// each direction.
		if (text_area_mimi.isValid() == false
				|| text_area_pass.isValid() == false) {
			BitmapParser2.logd("text_area_mimi or text_area_pass invalid");
			return "";
		}

		// The upper band is read before the lower one, and both are read even if the first returns
		// empty.
		mimi = getText(bitMapInfo,text_area_mimi);
		pass = getText(bitMapInfo,text_area_pass);

		BitmapParser2.logd("getTwoLineText mimi:" + mimi + ", pass:" + pass);

		// Upper band needs 9 or more characters and lower band 14 or more, each one fewer than the
		// declared lengths.
		if (mimi.length() < MIMI_NUM_LEN - 1 || pass.length() < MIMI_PWD_LEN - 1) {
			BitmapParser2.logd("getTwoLineText invalid result, mimi:" + mimi + ", pass:"+ pass);
			return "";
		}
		
		// Lines are joined with "\n", upper first.
		texts = mimi + "\n" + pass;

		return texts;
	}

	/**
	 * Counts the rows of the box that hold any black, and calls the box a "1" when at least 60% of
	 * its height does.
	 */
	boolean isNumberOne(BitMapInfo info,NumPixelArea area) {
		int i = 0;

		int black_cnt = 0;

		// Height 30 needs 18 rows with black.
		for (i = (area.y_start); i <= area.y_end; i++) {
			int j = 0;
			for (j = (area.x_start); j <= (area.x_end); j++) {
				if (info.pixels[info.width * i + j] == Color.BLACK) {
					black_cnt++;
					break;
				}
			}
		}

		// 至少60%的行有黑色
		if (black_cnt >= (area.y_end - area.y_start + 1) * 0.6) {
			return true;
		}

		return false;
	}

	/**
	 * Classifies one digit box. A narrow box is only tested as a "1" with confidence 0. Any other
	 * box is cut into m rows and n columns, the cells' black counts are turned into shares of the
	 * box's total black, and the template with the smallest sum of absolute differences wins. Its
	 * digit comes from index_to_value_map, and that distance is returned as the confidence.
	 */
	NumScanResult doScanNum(BitMapInfo info,NumPixelArea area, int m, int n) {
		int i = 0;
		int j = 0;

		int num_width = area.x_end - area.x_start + 1;
		int num_height = area.y_end - area.y_start + 1;
		NumScanResult result;

		BitmapParser2.logd("single number width:" + num_width + ",height:" + num_height
				+ ",ratio:" + ((float) num_width / (float) num_height));

		// 字符太窄，只可能是1
		if ((float) num_width / (float) num_height < MIN_DIGIT_X_Y_NOT_1_RATIO) {
			// Narrow means width / height < 0.4. For example, 10 / 30 = 0.33 takes this path.
			BitmapParser2.logd("confidence:0");

			// 判断是不是字符1
			if (isNumberOne(info,area)) {
				// A narrow box that fails the row test yields an empty string, which adds nothing
				// to the line.
				result = new NumScanResult("1", 0);
				return result;
			}

			result = new NumScanResult("", 0);
			return result;
		}

		// 分成m行n列，统计每块的黑色像素比例，与模板比较
		int[] width = new int[n];
		int[] ver_start = new int[n];
		int[] height = new int[m];
		int[] hor_start = new int[m];
		int in_area = 0;
		int total_cnt = 0;
		int[][] cnt = new int[m][n];
		float[][] ratio = new float[m][n];
		float min_diff = 1.0f;
		float diff = 1.0f;
		int index = 0;
		int k = 0;
		int l = 0;
		int r = 0;
		// Column widths split the box evenly, and the first columns take the remainder. Width 20
		// with n = 3 gives 6, 6, 6, then the remainder 2 makes it 7, 7, 6, so the columns start at
		// x, x+7 and x+14.
		for (j = 0; j < n; j++) {
			width[j] = num_width / n;
		}

		for (j = 0; j < num_width % n; j++) {
			width[j]++;
		}

		ver_start[0] = area.x_start;

		for (j = 1; j < n; j++) {
			ver_start[j] = ver_start[j - 1] + width[j - 1];
		}

		// Rows are split the same way. Height 31 with m = 3 gives 11, 10, 10.
		for (j = 0; j < m; j++) {
			height[j] = num_height / m;
		}

		for (j = 0; j < num_height % m; j++) {
			height[j]++;
		}

		hor_start[0] = area.y_start;

		for (j = 1; j < m; j++) {
			hor_start[j] = hor_start[j - 1] + height[j - 1];
		}

		// Counts pure black pixels per cell. Marker colors and white never count, because only an
		// exact Color.BLACK match is tested.
		for (j = 0; j < m; j++) {
			for (k = 0; k < n; k++) {
				for (l = hor_start[j]; l < hor_start[j] + height[j]; l++) {
					for (r = ver_start[k]; r < ver_start[k] + width[k]; r++) {
						if (info.pixels[info.width * l + r] == Color.BLACK) {
							in_area = 1;
						} else {
							in_area = 0;
						}

						if (in_area == 1) {
							cnt[j][k]++;
							total_cnt++;
						}
					}
				}
			}
		}

		// Dividing by the box's total black makes the nine shares sum to 1, which lets boxes of
		// any size be compared with the templates. If a box has no black at all, every share is
		// NaN, no comparison succeeds, and the result is template 0 with confidence 1.0.
		for (j = 0; j < m; j++) {
			for (k = 0; k < n; k++) {
				ratio[j][k] = (float) cnt[j][k] / (float) total_cnt;
			}
		}

		// Each row of num_pixels_ratio is compared cell by cell with the box's shares, and the
		// distance is the sum of absolute differences.
		for (r = 0; r < num_pixels_ratio.length; r++) {
			diff = 0.0f;
			for (j = 0; j < m; j++) {
				for (k = 0; k < n; k++) {
					diff += Math.abs(num_pixels_ratio[r][j][k] - ratio[j][k]);
				}
			}

			// min_diff starts at 1.0, so a template is chosen only when its distance is under 1.0.
			// Otherwise index 0 is returned with confidence 1.0.
			if (diff < min_diff) {
				min_diff = diff;
				index = r;
			}
		}

		BitmapParser2.logd("index:" + index + "confidence:" + min_diff + "value:"
				+ index_to_value_map.get(index));

		// The winning row index becomes a digit through the map. Index 83, for example, yields
		// "2".
		result = new NumScanResult(index_to_value_map.get(index)
				.toString(), min_diff);

		return result;
	}

	/**
	 * 从磁盘读取图片
	 * 
	 * @param pathString
	 *            原始路径
	 * @return Bitmap 根据路径获得的图片
	 */
	private Bitmap getDiskBitmap(String pathString) {
		// Returns null when the file does not exist or when decoding throws.
		// BitmapFactory.decodeFile itself also returns null for undecodable data.
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			bitmap = null;

		}
		return bitmap;
	}

	/**
	 * Runs the cleaning stages in a fixed order. Color removal must come first, because it
	 * computes avg_pixel, which picks BLACK_LIMIT for binarization; binarization must come before
	 * dot removal, which only understands pure black and white.
	 */
	private Boolean releaseSounds() {
		// A null result means every pixel was colored, and bitMap is left null.
		bitMap = releaseSound1(bitMap);
		if (bitMap == null) {
			return false;
		}
		
		// On failure bitMap keeps the color-stripped image, and the log counters move to the next
		// global index.
		if (!getAvailStartPixelAndStep(avg_pixel)) {
			BitmapParser2.logd("invalid pmg too dark or too light");
			global_index ++;
			second_index = 0;	
			return false;
		}
		
		// releaseSound7 compares pixels with Color.BLACK and Color.WHITE exactly, so it relies on
		// releaseSound2's pure two-color output.
		bitMap = releaseSound2(bitMap);
		bitMap = releaseSound7(bitMap);
		
		return true;
	}

	/**
	 * The first entry must be longer than 5 characters. For scan type "mmcard" there must also be
	 * a second entry, with the first at least 10 characters and the second at least 15.
	 */
	boolean isValidResult(String result[]) {
		if (result[0] == null || result[0].length() <= (MIMI_NUM_LEN - 5)) {
			return false;
		}

		// The type is compared with equals on the returned value, so a null scan type would throw
		// here.
		if( CaptureActivity.getScanType().equals("mmcard")){
			
			if (result.length < 2) {
				return false;
			}

			if (result[1] == null || result[1].length() <= 0
					|| result[0].length() < (MIMI_NUM_LEN)
					|| result[1].length() < (MIMI_PWD_LEN)) {
				return false;

			} 
		}

		return true;
	}

	/**
	 * 彩色像素置白，并计算灰度像素的平均值
	 * 
	 * @param bmp
	 */
	private Bitmap releaseSound1(Bitmap bmp) {
		// Whitens strongly colored pixels and averages the gray level of the rest. A pixel counts
		// as colored when the squared deviations of its channels from their integer mean sum to
		// more than 500. For example, (200,100,100) has mean 133 and deviations 67, -33, -33,
		// giving 6667, so it is whitened; (120,118,122) gives 0+4+4 = 8 and is kept.
		int pixel = 0;
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		// Every rewritten pixel is forced fully opaque, so later exact comparisons with
		// Color.BLACK and Color.WHITE are not thrown off by the alpha channel.
		int alpha = 0xFF << 24;
		int i = 0;
		int j = 0;

		long total_pixels = 0;
		int red = 0;
		int green = 0;
		int blue = 0;
		int calc_cnt = 0;

		int avg = 0;
		int[] pixels = new int[width * height];

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				pixel = pixels[width * i + j];
				red = ((pixel & 0x00FF0000) >> 16);
				green = ((pixel & 0x0000FF00) >> 8);
				blue = ((pixel & 0x000000FF));
				avg = (red + green + blue) / 3;

				// The integer mean truncates: channel sum 361 gives 120.
				if ((((red - avg) * (red - avg)) + ((green - avg)
						* (green - avg)) + ((blue - avg) * (blue - avg))) > 500) {
					red = green = blue = 255;
				} else {
					total_pixels += avg;
					calc_cnt++;
				}

				pixel = alpha | (red << 16) | (green << 8) | blue;
				pixels[width * i + j] = pixel;
			}
		}

		// When every pixel is colored there is no gray to average, and the caller treats null as
		// failure.
		if (calc_cnt == 0) {
			return null;
		}

		// Integer division again. The result drives getAvailStartPixelAndStep through the static
		// field.
		avg_pixel = (int) (total_pixels / calc_cnt);

		// The cleaned pixels go into a new bitmap, and the input bitmap is not modified.
		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * 执行图片黑白
	 * 
	 * @param bmp
	 */
	private Bitmap releaseSound2(Bitmap bmp) {
		// Turns the image into pure black and white: a pixel is white when its integer channel
		// mean exceeds BLACK_LIMIT and black otherwise. With limit 80, (90,70,80) averages exactly
		// 80 and becomes black.
		int pixel = 0;
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int alpha = 0xFF << 24;
		int i = 0;
		int j = 0;

		int red = 0;
		int green = 0;
		int blue = 0;

		int[] pixels = new int[width * height];

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				pixel = pixels[width * i + j];
				red = ((pixel & 0x00FF0000) >> 16);
				green = ((pixel & 0x0000FF00) >> 8);
				blue = ((pixel & 0x000000FF));

				// BLACK_LIMIT must already be set for this image by getAvailStartPixelAndStep, or
				// the previous image's limit is used.
				if (((red + green + blue) / 3) > BLACK_LIMIT) {
					red = green = blue = 255;
				} else {
					red = green = blue = 0;
				}

				pixel = alpha | (red << 16) | (green << 8) | blue;

				pixels[width * i + j] = pixel;
			}
		}

		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * 去除y轴上面的杂质
	 * @param info
	 * @param max_charactor_distance
	 * @param text_area
	 * @return
	 */
	private boolean clean_y_axis(BitMapInfo info,float max_charactor_distance,
			TextPixelArea text_area) {
		// Trims text_area to its longest run of rows that hold black in the area's columns. One
		// white row inside a run is bridged, but two in a row end it. Rows outside the run are
		// painted green so they no longer read as black, and y_start and y_end are narrowed. The
		// max_charactor_distance argument has no effect on this row trim.
		int i = 0;
		int j = 0;

		int[] pixels = info.pixels;

		int has_black = 0;
		int black_start = -1;

		int white_start = -1;

		int max_word_start = -1;
		int max_word_end = -2;

		// Same state machine as horizontalResize, but the gap closes on its second consecutive
		// white row instead of at 10% of the height.
		for (j = text_area.y_start; j <= text_area.y_end; j++) {
			has_black = 0;

			// 扫描单行各个点,判断该行是否有黑色点（字符）
			for (i = text_area.x_start; i <= text_area.x_end; i++) {
				if (pixels[info.width * j + i] == Color.BLACK) {
					has_black = 1;
					break;
				}
			}

			// 如果没有,此时可能上一个字符已经存储
			if (has_black == 0) {
				// 如果到达了图片的最下面
				if (j >= text_area.y_end) {
					// Bottom row reached with no black: the open run closes, and its end is the
					// row before the gap if a gap had started.
					if (black_start != -1) {
						if (white_start != -1) {
							if ((white_start - black_start) > (max_word_end - max_word_start + 1)) {
								max_word_end = white_start - 1;
								max_word_start = black_start;
							}
							break;
						}

						if ((j - black_start) > (max_word_end - max_word_start + 1)) {
							max_word_end = j - 1;
							max_word_start = black_start;
						}
					}
					break;
				}

				// 断掉了 如果black_start 的位置不等于空，只可能就是后面的
				// 还有white_start
				else {
					// First white row after black opens a gap. A second white row closes the run
					// at white_start - 1, so with rows 10 to 20 black and rows 21 and 22 white,
					// the run is 10..20.
					if (black_start != -1) {
						if (white_start != -1) {
							if ((white_start - black_start) > (max_word_end - max_word_start + 1)) {
								max_word_end = white_start - 1;
								max_word_start = black_start;
							}
							black_start = -1;
							white_start = -1;
						} else {
							white_start = j;
						}
					}else {
						if (white_start != -1) {
							BitmapParser2.logd("inner error 22");
							return false;
						}
					}
				}
			}

			// 有，从头到尾扫描本行
			else {
				// 边界判定
				if (j >= text_area.y_end) {
					// Bottom row holds black: an open run includes it. Otherwise the single row is
					// taken only if nothing longer than one row was recorded.
					if (black_start != -1) {
						if ((j - black_start) > (max_word_end - max_word_start)) {
							max_word_end = j;
							max_word_start = black_start;
						}
						break;
					}

					if (1 > (max_word_end - max_word_start)) {
						max_word_end = j;
						max_word_start = j;
					}

					break;
				}

				// A black row clears the gap, which is why a single white row never ends a run.
				white_start = -1;

				if (-1 == black_start) {
					black_start = j;
				}
			}
		}

		BitmapParser2.logd("clean_y_axis max_word_start:" + max_word_start
				+ ", max_word_end:" + max_word_end
				+ "text_area.y_start:" + text_area.y_start
				+ "text_area.y_end:" + text_area.y_end
				+ "text_area.x_start:" + text_area.x_start
				+ "text_area.x_end:" + text_area.x_end);
		// No run found: the area and pixels stay untouched and getText gives up.
		if (max_word_start <= -1 || max_word_end > text_area.y_end) {
			BitmapParser2.logd("clean_y_axis max_word_end - max_word_start + 1:"
					+ (max_word_end - max_word_start + 1));
			return false;
		}

		// Green (0xFF00FF00) fills the rows above and below the run across the area's columns
		// only.
		for (i = text_area.x_start; i <= text_area.x_end; i++) {
			for (j = text_area.y_start; j < max_word_start; j++) {
				pixels[info.width * j + i] = 0xFF00FF00;
			}
		}

		for (i = text_area.x_start; i <= text_area.x_end; i++) {
			for (j = max_word_end + 1; j <= text_area.y_end; j++) {
				pixels[info.width * j + i] = 0xFF00FF00;
			}
		}

		
		// Bounds change only after both paint loops, which read the old limits.
		text_area.y_start = max_word_start;
		text_area.y_end = max_word_end;

		Bitmap newBmp = Bitmap.createBitmap(info.width, info.height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, info.width, 0, 0, info.width, info.height);
		return true;
	}

	/**
	 * Trims text_area to its longest run of columns that hold black in the area's rows. A white
	 * gap is bridged until j - white_start exceeds max_charactor_distance. Columns outside the run
	 * are painted blue so later scans skip them, and x_start and x_end are narrowed.
	 */
	private boolean clean_x_axis(BitMapInfo info,float max_charactor_distance, TextPixelArea text_area) {
		int i = 0;
		int j = 0;
		int pixel = 0;
		int height = (text_area.y_end - text_area.y_start + 1);
		int width = (text_area.x_end - text_area.x_start + 1);
		int[] pixels = info.pixels;
		int has_black = 0;
		int black_start = -1;

		int white_start = -1;

		int max_word_start = -1;
		int max_word_end = -2;

		// Here j is the column and i the row, the reverse of clean_y_axis.
		for (j = text_area.x_start; j <= text_area.x_end; j++) {
			has_black = 0;

			// 扫描单列各个点,判断该列是否有黑色点（字符）
			for (i = text_area.y_start; i <= text_area.y_end; i++) {
				pixel = pixels[info.width * i + j];
				if (pixel == Color.BLACK) {
					has_black = 1;
					break;
				}
			}

			// 如果没有,此时可能上一个字符已经存储
			if (has_black == 0) {
				// 如果到达了图片的最右边
				if (j >= text_area.x_end) {
					if (black_start != -1) {
						if (white_start != -1) {
							if ((white_start - black_start) > (max_word_end - max_word_start + 1)) {
								max_word_end = white_start - 1;
								max_word_start = black_start;
							}
							break;
						}

						if ((j - black_start) > (max_word_end - max_word_start + 1)) {
							max_word_end = j - 1;
							max_word_start = black_start;
						}
					}
					break;
				}
				// 断掉了 如果black_start 的位置不等于空，只可能就是后面的
				// 还有white_start
				else {
					if (black_start != -1) {
						if (white_start != -1) {
							// With a tolerance of 30, the run closes at the 32nd consecutive white
							// column (j - white_start = 31 > 30), and shorter gaps between digits
							// stay inside the run.
							if (j - white_start > max_charactor_distance) {
								if ((white_start - black_start) > (max_word_end - max_word_start + 1)) {
									max_word_end = white_start - 1;
									max_word_start = black_start;
								}
								black_start = -1;
								white_start = -1;
							}
						} else {
							white_start = j;
						}
					}else {
						if (white_start != -1) {
							BitmapParser2.logd("inner error 2");
							return false;
						}
					}
				}

				continue;
			}

			// 有，从头到尾扫描本列
			else {
				// 边界判定
				if (j >= text_area.x_end) {
					// Rightmost column holds black: an open run extends to it. With no open run,
					// the single column is taken only when nothing longer than one column was
					// recorded.
					if (black_start != -1) {
						if ((j - black_start) > (max_word_end - max_word_start)) {
							max_word_end = j;
							max_word_start = black_start;
						}
						break;
					}

					if (1 > (max_word_end - max_word_start)) {
						max_word_end = j;
						max_word_start = j;
					}

					break;
				}

				white_start = -1;

				if (-1 == black_start) {
					black_start = j;
				}

				continue;
			}
		}

		BitmapParser2.logd("clean_x_axis width:" + width + ", height:" + height
				+ "max_word_start:" + max_word_start + ", max_word_end:"
				+ max_word_end);
		// Failure leaves both the pixels and the area bounds unchanged.
		if (max_word_start <= -1 || max_word_end > text_area.x_end) {
			BitmapParser2.logd("clean_x_axis width:" + width + ", height:" + height
					+ "max_word_start:" + max_word_start + ", max_word_end:"
					+ max_word_end);
			return false;
		}

		// Each row of the area is painted blue left of the run and right of it. The right-hand
		// loop walks down from x_end to just past max_word_end.
		for (i = text_area.y_start; i <= text_area.y_end; i++) {
			for (j = text_area.x_start; j < max_word_start; j++) {
				pixels[info.width * i + j] = 0xFF0000FF;
			}
			// Stops at max_word_end + 1, so the run's last column keeps its pixels.
			for (j = text_area.x_end; j > max_word_end; j--) {
				pixels[info.width * i + j] = 0xFF0000FF;
			}
		}

		// getText's later steps use these narrowed bounds, so the column trim must finish before
		// the row trim.
		text_area.x_start = max_word_start;
		text_area.x_end = max_word_end;

		Bitmap newBmp = Bitmap.createBitmap(info.width, info.height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, info.width, 0, 0, info.width, info.height);

		return true;
	}

	// 去除孤立的黑点，再补回邻域中黑点足够多的点
	private Bitmap releaseSound7(Bitmap bmp) {
		// Runs two passes over 3x3 neighborhoods that include the pixel itself and are clipped at
		// the edges. The first pass keeps a black pixel only when at least 4 of its neighborhood
		// are black, which erases specks. The second pass turns a white pixel black when at least
		// 4 of its neighbors are black after the first pass, which fills small holes. An isolated
		// black pixel counts only itself (1), so it is removed.
		int pixel = 0;
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		// The same threshold of 4 black pixels serves both passes. An edge pixel has at most 6
		// neighborhood cells, and a corner has 4.
		int limit = 4;
		int black_cnt = 0;

		int[] pixels_src = new int[width * height];
		int[] pixels_dst = new int[width * height];

		bmp.getPixels(pixels_src, 0, width, 0, 0, width, height);

		// Pass one reads only pixels_src and writes only pixels_dst, so removals in this pass do
		// not affect the decision for neighboring pixels.
		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				pixel = pixels_src[width * i + j];

				// After releaseSound2, "not white" means black, and this branch decides whether
				// that black pixel survives.
				if (pixel != Color.WHITE) {
					black_cnt = 0;
					// The bounds clip to 0 and the last row or column, so edge pixels use a
					// smaller neighborhood instead of indexing outside the array.
					for (k = ((i - 1) > 0 ? (i - 1) : 0); k <= ((i + 1) < (height - 1) ? (i + 1)
							: (height - 1)); k++) {
						for (l = ((j - 1) > 0 ? (j - 1) : 0); l <= ((j + 1) <= (width - 1) ? (j + 1)
								: (width - 1)); l++) {
							pixel = pixels_src[width * k + l];
							if (pixel == Color.BLACK) {
								black_cnt++;
							}
						}

					}

					// Fewer than 4 black pixels in the neighborhood, counting the pixel itself,
					// means the pixel is treated as noise and becomes white.
					if (black_cnt < limit) {
						pixel = Color.WHITE;
						pixels_dst[width * i + j] = pixel;
					} else {
						pixel = Color.BLACK;
						pixels_dst[width * i + j] = pixel;
					}
				} else {
					pixel = Color.WHITE;
					pixels_dst[width * i + j] = pixel;
				}
			}
		}

		// Pass two reads pixels_dst and writes back into pixels_src, again keeping reads and
		// writes separate.
		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				pixel = pixels_dst[width * i + j];
				// Only white pixels are re-examined, and black pixels from pass one are copied
				// unchanged.
				if (pixel != Color.BLACK) {
					black_cnt = 0;
					for (k = ((i - 1) > 0 ? (i - 1) : 0); k <= ((i + 1) < (height - 1) ? (i + 1)
							: (height - 1)); k++) {
						for (l = ((j - 1) > 0 ? (j - 1) : 0); l <= ((j + 1) <= (width - 1) ? (j + 1)
								: (width - 1)); l++) {
							pixel = pixels_dst[width * k + l];
							if (pixel == Color.BLACK) {
								black_cnt++;
							}
						}

					}

					// A white pixel with 4 or more black neighbors becomes black. A pixel inside a
					// one-pixel gap of a stroke usually meets this.
					if (black_cnt < limit) {
						pixel = Color.WHITE;
						pixels_src[width * i + j] = pixel;
					} else {
						pixel = Color.BLACK;
						pixels_src[width * i + j] = pixel;
					}
				} else {
					pixel = Color.BLACK;
					pixels_src[width * i + j] = pixel;
				}
			}
		}

		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels_src, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * Splits the area into an upper and a lower band. It finds the two longest runs of rows that
	 * hold black, places the cut halfway through the gap between them, and fills in the callers'
	 * area objects, which share the full x range and outer y bounds. It returns false if fewer
	 * than two runs exist.
	 */
	private boolean split_mimi_pass(BitMapInfo info,TextPixelArea text_area, TextPixelArea area_mimi,
			TextPixelArea area_pass) {
		int i = 0;
		int j = 0;
		int pixel = 0;
		int height = info.height;
		int width = info.width;
		int[] pixels = info.pixels;
		int has_black = 0;
		int black_start = -1;

		// Run 1 is the longest seen so far and run 2 the second longest. Start -1 and end -2 make
		// their initial lengths 0.
		int max_word_start_1 = -1;
		int max_word_end_1 = -2;

		int max_word_start_2 = -1;
		int max_word_end_2 = -2;

		// Unlike the trim methods, here a single white row ends a run, with no gap bridging.
		for (j = text_area.y_start; j <= text_area.y_end; j++) {
			has_black = 0;

			// 扫描单行各个点,判断该行是否有黑色点（字符）
			for (i = text_area.x_start; i <= text_area.x_end; i++) {
				pixel = pixels[width * j + i];
				if (pixel == Color.BLACK) {
					has_black = 1;
					break;
				}
			}

			// 有黑色点
			if (has_black == 1) {
				// 如果到达了图片的最下面
				if (j >= text_area.y_end) {
					// A run that reaches the bottom row includes it. A bottom row that is the only
					// black row starts and ends its own run.
					if (-1 == black_start) {
						black_start = j;
					}

					// A new longest run pushes the previous longest down into second place, so the
					// two best runs are always kept in order.
					if (j - black_start > max_word_end_1 - max_word_start_1) {
						max_word_start_2 = max_word_start_1;
						max_word_end_2 = max_word_end_1;

						max_word_start_1 = black_start;
						max_word_end_1 = j;

						break;
					}
					// Runs that beat only the second place replace it, and the previous second is
					// dropped.
					if (j - black_start > max_word_end_2 - max_word_start_2) {
						max_word_start_2 = black_start;
						max_word_end_2 = j;
					}

					break;
				}

				if (-1 == black_start) {
					black_start = j;
				}
			}

			// 没有黑色点，一行文字结束
			else if (black_start != -1) {
				// The run just closed spans black_start..j-1. Its length j - black_start is
				// compared with the stored inclusive lengths, and strict > keeps the earlier run
				// on ties.
				if (j - black_start > max_word_end_1 - max_word_start_1 + 1) {
					max_word_start_2 = max_word_start_1;
					max_word_end_2 = max_word_end_1;

					max_word_start_1 = black_start;
					max_word_end_1 = j - 1;

				} else if (j - black_start > max_word_end_2
						- max_word_start_2 + 1) {
					max_word_start_2 = black_start;
					max_word_end_2 = j - 1;
				}

				black_start = -1;
			}
		}

		// Any leftover negative bound means fewer than two runs were found.
		if (max_word_start_1 < 0 || max_word_end_1 < 0 || max_word_start_2 < 0
				|| max_word_end_2 < 0) {
			BitmapParser2.logd("invalid mimi_number and mimi_passwd area, max_word_start_1"
					+ max_word_start_1 + ", max_word_end_1" + max_word_end_1
					+ ", max_word_start_2" + max_word_start_2
					+ ", max_word_end_2" + max_word_end_2);
			return false;
		}

		// Both bands take the full x range. Only the upper band's start and the lower band's end
		// come from text_area.
		area_mimi.x_start = text_area.x_start;
		area_mimi.x_end = text_area.x_end;
		area_pass.x_start = text_area.x_start;
		area_pass.x_end = text_area.x_end;
		area_mimi.y_start = text_area.y_start;

		// Whichever run lies higher ends the upper band. Runs 1 to 5 and 8 to 12 split at (5 + 8)
		// / 2 = 6: the upper band ends at row 6 and the lower starts at row 7.
		if (max_word_start_1 > max_word_start_2) {
			if (max_word_end_2 >= max_word_start_1) {
				BitmapParser2.logd("split failed1, max_word_start_1:" + max_word_start_1
						+ ", max_word_end_1" + max_word_end_1
						+ ",max_word_start_2" + max_word_start_2
						+ ",max_word_end_2" + max_word_end_2);
				return false;
			}
			// Integer division rounds the midpoint down, and the lower band always starts one row
			// after it, so the bands never overlap.
			area_mimi.y_end = (max_word_end_2 + max_word_start_1) / 2;
			area_pass.y_start = (max_word_end_2 + max_word_start_1) / 2 + 1;
		} else {
			if (max_word_end_1 >= max_word_start_2) {
				BitmapParser2.logd("split failed2, max_word_start_1:" + max_word_start_1
						+ ", max_word_end_1" + max_word_end_1
						+ ",max_word_start_2" + max_word_start_2
						+ ",max_word_end_2" + max_word_end_2);
				return false;
			}
			area_mimi.y_end = (max_word_end_1 + max_word_start_2) / 2;
			area_pass.y_start = (max_word_end_1 + max_word_start_2) / 2 + 1;
		}

		// All rows below the cut, including any third run, belong to the lower band.
		area_pass.y_end = text_area.y_end;

		// Marks the lower band's first row across the full width with 0xFF000001. That is not
		// Color.BLACK, so any black pixels on that row stop counting.
		for (i = 0; i < info.width; i++) {
			info.pixels[area_pass.y_start * width + i] = 0xFF000001;
		}

		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(info.pixels, 0, width, 0, 0, width, height);

		BitmapParser2.logd("11111111height:" + height + ", width:" + width);
		BitmapParser2.logd("11111111max_word_start_1:" + max_word_start_1
				+ ", max_word_end_1:" + max_word_end_1);
		BitmapParser2.logd("11111111max_word_start_2:" + max_word_start_2
				+ ", max_word_end_2:" + max_word_end_2);
		BitmapParser2.logd("11111111area_mimi.y_start:" + area_mimi.y_start
				+ ", area_mimi.y_end:" + area_mimi.y_end);
		BitmapParser2.logd("11111111area_pass.y_start:" + area_pass.y_start
				+ ", area_pass.y_end:" + area_pass.y_end);

		return true;
	}

	/**
	 * Cuts the area into word boxes, each a run of adjacent columns that hold black. There is no
	 * gap tolerance, so a single white column separates two words. Each box spans the area's rows,
	 * is trimmed vertically by horizontalResize, and is added to the list in left-to-right order.
	 */
	private void get_words_from_bitmap(BitMapInfo info,TextPixelArea text_area,
			List<WordPixelArea> list) {
		int i = 0;
		int j = 0;
		int width = text_area.x_end - text_area.x_start + 1;
		int height = text_area.y_end - text_area.y_start + 1;

		BitmapParser2.logd("get_words_from_bitmap width:" + width + ", height:" + height);
		// Arrays sized by the area width can hold every run, because runs are separated by at
		// least one white column.
		int[] num_len = new int[width];
		int[] num_start = new int[width];
		int[] num_end = new int[width];
		int num_cnt = 0;
		int in_word = 0;
		int start_pos = -1;
		int has_black = 0;

		// i is the column and j the row. A column counts as black as soon as one pixel in it is
		// Color.BLACK.
		for (i = text_area.x_start; i <= text_area.x_end; i++) {
			has_black = 0;
			for (j = text_area.y_start; j <= text_area.y_end; j++) {
				if (info.pixels[info.width * j + i] == Color.BLACK) {
					has_black = 1;
					break;
				}
			}

			// In the last column an open word is closed: it includes that column when the column
			// holds black, and otherwise ends one column earlier.
			if ((i == (text_area.x_end)) && (in_word == 1)) {
				num_start[num_cnt] = start_pos;
				if (has_black == 0) {
					num_end[num_cnt] = i - 1;
				} else {
					num_end[num_cnt] = i;
				}

				num_len[num_cnt] = num_end[num_cnt] - num_start[num_cnt] + 1;
				num_cnt++;
				WordPixelArea area = new WordPixelArea();
				area.x_start = start_pos;
				if (has_black == 0) {
					area.x_end = i - 1;
				} else {
					area.x_end = i;
				}
				area.y_start = text_area.y_start;
				area.y_end = text_area.y_end;
				area.horizontalResize(info);
				list.add(area);
				in_word = 0;
			}

			// 之前是背景色，现在有黑色，认为是字符开始
			if (in_word == 0 && has_black == 1)
			{
				// The first black column after white starts a word.
				in_word = 1;
				start_pos = i;
			}

			// 之前是字符，最近为背景色，认为是字符结束
			else if (in_word == 1 && has_black == 0) {
				// The first white column after a word ends it at i - 1.
				in_word = 0;
				num_start[num_cnt] = start_pos;
				num_end[num_cnt] = i - 1;
				num_len[num_cnt] = num_end[num_cnt] - num_start[num_cnt] + 1;
				num_cnt++;
				WordPixelArea area = new WordPixelArea();
				area.x_start = start_pos;
				area.x_end = i - 1;
				area.y_start = text_area.y_start;
				area.y_end = text_area.y_end;
				// Trimming each word here paints the rows above and below it red within its own
				// columns, before the digit splitter measures its height.
				area.horizontalResize(info);
				list.add(area);
			}
		}

		// 切割
		for (i = 0; i < num_cnt; i++) {
			// Draws cyan (0xFF00FFFF) columns just outside each word, but only when the word
			// neither starts at column 0 nor ends at the area's right edge. Cyan never matches
			// Color.BLACK.
			for (j = text_area.y_start; j <= text_area.y_end; j++) {
				if (num_start[i] > 0 && num_end[i] < text_area.x_end) {
					info.pixels[info.width * j + (num_start[i] - 1)] = 0xFF00FFFF;
					info.pixels[info.width * j + (num_end[i] + 1)] = 0xFF00FFFF;
				}
			}
		}

		Bitmap newBmp = Bitmap.createBitmap(info.width, info.height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(info.pixels, 0, info.width, 0, 0, info.width,
				info.height);
	}

	/**
	 * Copies an area's pixels, inclusive bounds, into a new bitmap of the area's size, with pixel
	 * (x, y) in the area becoming (x - x_start, y - y_start).
	 */
	private Bitmap getBitMap(BitMapInfo info,PixelArea area) {
		// 初始化bitmap中的像素
		int width = area.x_end - area.x_start + 1;
		int height = area.y_end - area.y_start + 1;

		int i = 0;
		int j = 0;
		Bitmap newBmp = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] pixels_dst = new int[width * height];

		// The source index shifts the area's offset into the full-width array, and the destination
		// index uses the area's own width as stride.
		for (i = 0; i < width; i++) {
			for (j = 0; j < height; j++) {
				pixels_dst[(j) * width + i] = info.pixels[(area.y_start + j)
						* info.width + (i + area.x_start)];
			}
		}

		newBmp.setPixels(pixels_dst, 0, width, 0, 0, width, height);

		return newBmp;
	}

	/**
	 * Turns word boxes into digit boxes. A word no wider than 0.85 of its height becomes one
	 * digit; a wider word is cut into equal slices as wide as the widest normal word, capped at
	 * 0.85 of the height, plus a final remainder. It needs at least two normal words, with ratio
	 * from 0.4 to 0.85, to learn the slice width; otherwise it returns false.
	 */
	private Boolean get_nums_from_word(BitMapInfo info,List<WordPixelArea> word_area,
			List<NumPixelArea> num_area) {
		int normal_cnt = 0;
		int total_width = 0;
		int avg_width = 0;
		int width = 0;
		int height = 0;
		int max_width = 0;
		int i = 0;
		int pos = 0;

		// Normal words set max_width. Narrow "1"-like boxes and wide merged words are left out, so
		// they do not distort the slice width.
		for (i = 0; i < word_area.size(); i++) {
			width = word_area.get(i).x_end - word_area.get(i).x_start + 1;
			height = word_area.get(i).y_end - word_area.get(i).y_start + 1;
			BitmapParser2.logd("height" + height + ", width:" + width);
			if (height * MIN_DIGIT_X_Y_NOT_1_RATIO <= width
					&& height * MAX_DIGIT_X_Y_RATIO >= width) {
				BitmapParser2.logd("normal height" + height + ", width:" + width);
				normal_cnt++;
				if (width > max_width) {
					max_width = width;
				}

				total_width += width;
			}
		}

		// A single normal word gives too little evidence for a slice width, so the caller rejects
		// the line.
		if (normal_cnt < 2) {
			BitmapParser2.logd("normal_cnt:" + normal_cnt + ", word_area.size:"
					+ word_area.size());
			return false;
		}

		avg_width = total_width / normal_cnt;

		BitmapParser2.logd("avg_width:" + avg_width + ",max_width:" + max_width);

		// Every word, normal or not, is sent to one of the two branches below.
		for (i = 0; i < word_area.size(); i++) {
			width = word_area.get(i).x_end - word_area.get(i).x_start + 1;
			height = word_area.get(i).y_end - word_area.get(i).y_start + 1;

			// A word that fits is trimmed vertically again and copied into a digit box with its
			// current bounds.
			if (height * MAX_DIGIT_X_Y_RATIO >= width) {
				word_area.get(i).horizontalResize(info);
				NumPixelArea area = new NumPixelArea(word_area.get(i).x_start,
						word_area.get(i).x_end, word_area.get(i).y_start,
						word_area.get(i).y_end);
				num_area.add(area);
				continue;
			}

			// 过宽的区域按最大字符宽度切分
			pos = word_area.get(i).x_start;
			// The loop cuts while the remaining width exceeds 0.85 of the word's height. Example:
			// width 100, height 40 (limit 34), max_width 25 gives slices at offsets 0 to 24, 25 to
			// 49 and 50 to 74; 25 columns remain and pass to the check below.
			while (word_area.get(i).x_end - pos + 1 > height
					* MAX_DIGIT_X_Y_RATIO) {
				// The slice width is max_width, capped at int(0.85 * height), so no slice alone
				// would fail the upper ratio bound.
				int real_max_width = max_width;

				if (max_width > height * MAX_DIGIT_X_Y_RATIO) {
					real_max_width = (int) (height * MAX_DIGIT_X_Y_RATIO);
				}

				NumPixelArea area = new NumPixelArea(pos, pos
						+ real_max_width - 1, word_area.get(i).y_start,
						word_area.get(i).y_end);
				area.horizontalResize(info);
				num_area.add(area);

				// pos always advances by a positive amount, because max_width is at least 1 when
				// two normal words exist.
				pos += real_max_width;
			}
			// A remainder at least 0.15 of the height wide becomes the last digit, and a narrower
			// one is dropped. In the example above, 25 ≥ 6, so columns 75 to 99 are kept.
			if (word_area.get(i).x_end - pos + 1 >= height * MIN_DIGIT_X_Y_RATIO) {
				NumPixelArea area = new NumPixelArea(pos, word_area.get(i).x_end,
						word_area.get(i).y_start, word_area.get(i).y_end);
				area.horizontalResize(info);
				num_area.add(area);
			}
		}
		return true;
	}

	/**
	 * Pairs the recognized text with its template distance. The text is a single digit or the
	 * empty string; 0 marks the narrow path, and larger values mean a poorer match.
	 */
	class NumScanResult {
		public String result;
		public float confidence;

		NumScanResult(String res, float conf) {
			result = res;
			confidence = conf;
		}
	}

	/**
	 * Logs each box's m-by-n black shares, formatted like a row of num_pixels_ratio ("{a f, b f, c
	 * f}," per grid row), so that measured boxes can be turned into template rows. It returns
	 * nothing and changes no pixels.
	 */
	void getNumberPixelsRatio(BitMapInfo info,List<NumPixelArea> list, int m, int n) {
		int i = 0;
		int j = 0;
		int l = 0;
		int k = 0;
		int r = 0;
		// 横向切m块，纵向切n块，计算每块像素黑色的比例
		int height = 0;
		int width = 0;

		BitmapParser2.logd("start getNumberPixelsRatio");
		// The grid split is the same as doScanNum's, so templates built from this output line up
		// with the matcher's cells.
		for (i = 0; i < list.size(); i++) {
			height = list.get(i).y_end - list.get(i).y_start + 1;
			width = list.get(i).x_end - list.get(i).x_start + 1;
			
			int[] width_count = new int[n];
			int[] ver_start = new int[n];
			int[] hight_count = new int[m];
			int[] hor_start = new int[m];
			int[][] cnt = new int[m][n];
			float[][] ratio = new float[m][n];
			int total_cnt = 0;
			
			// Remainder columns go to the first cells, exactly as in doScanNum.
			for (j = 0; j < n; j++) {
				width_count[j] = width / n;
			}
			for (j = 0; j < width % n; j++) {
				width_count[j]++;
			}
			ver_start[0] = list.get(i).x_start;
			for (l = 1; l < n; l++) {
				ver_start[l] = ver_start[l-1] + width_count[l-1];
			}
			
			for (j = 0; j < m; j++) {
				hight_count[j] = height / m;
			}
			for (j = 0; j < height % m; j++) {
				hight_count[j]++;
			}
			hor_start[0] = list.get(i).y_start;
			for (l = 1; l < m; l++) {
				hor_start[l] = hor_start[l-1] + hight_count[l-1];
			}
			for (j = 0; j < m; j++) {
				for (k = 0; k < n; k++) {
					for (l = hor_start[j]; l < hor_start[j] + hight_count[j]; l++){ 
						for ( r = ver_start[k]; r < ver_start[k] + width_count[k]; r++) {
							if(info.pixels[info.width*l + r] == Color.BLACK){
								cnt[j][k]++;
								total_cnt++;
							}
						}
					}
				}
			}
			// Each grid row is logged as one line, with an "f" suffix after every value so the
			// text reads as Java float literals.
			String temp = "";
			BitmapParser2.logd("QQQQQQQQQQQQQQQQ:{");
			for (j = 0; j < m; j++) {
				temp = "{";
				for ( k = 0; k < n; k++) {
					ratio[j][k] = (float) cnt[j][k] / (float) total_cnt;
					temp = temp+ ratio[j][k];
					if( k!=(n-1) ){
						temp = temp+"f,";
					}
					else{
						temp = temp+"f";
					}
				}
				temp = temp +"},";
				BitmapParser2.logd("QQQQQQQQQQQQQQQQ:    "+temp);
			}
			BitmapParser2.logd("QQQQQQQQQQQQQQQQ:},");
		}
	}

	/**
	 * Builds template rows from ten PNG files numbered 0 to 9 in a fixed directory. Each image is
	 * treated as one whole digit, with the grid covering the full bitmap, and its m-by-n shares
	 * are logged in table format. Missing or undecodable files are logged and skipped.
	 */
	void getNumberPixels2Ratio(int m,int n){
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int r = 0;
		// 横向切m块，纵向切n块，计算每块像素黑色的比例
		int height = 0;
		int width = 0;
		int[] pixels = new int[0];
	
		// The loop index becomes the file suffix, so the logged blocks come out in digit order 0
		// to 9 whenever all ten files exist.
		for (i = 0; i < 10; i++) {
			Bitmap bmp = getDiskBitmap("/storage/sdcard0/scanimage/dict/card4/card4_" + i
					+ ".png");
			// getDiskBitmap returns null for a missing file, so that digit is skipped and the rest
			// are still processed.
			if (bmp == null) {
				BitmapParser2.logd("directory not correct");
				continue;
			}
	
			height = bmp.getHeight();
			width = bmp.getWidth();
			pixels = new int[width*height];
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
	
			int[] width_count = new int[n];
			int[] ver_start = new int[n];
			int[] hight_count = new int[m];
			int[] hor_start = new int[m];
			int[][] cnt = new int[m][n];
			float[][] ratio = new float[m][n];
			int total_cnt = 0;
			
			for (j = 0; j < n; j++) {
				width_count[j] = width / n;
			}
			for (j = 0; j < width % n; j++) {
				width_count[j]++;
			}
			ver_start[0] = 0;
			for (l = 1; l < n; l++) {
				ver_start[l] = ver_start[l-1] + width_count[l-1];
			}
			for (j = 0; j < m; j++) {
				hight_count[j] = height / m;
			}
			for (j = 0; j < height % m; j++) {
				hight_count[j]++;
			}
			hor_start[0] = 0;
			for (l = 1; l < m; l++) {
				hor_start[l] = hor_start[l-1] + hight_count[l-1];
			}
			for (j = 0; j < m; j++) {
				for (k = 0; k < n; k++) {
					for (l = hor_start[j]; l < hor_start[j] + hight_count[j]; l++){ 
						for ( r = ver_start[k]; r < ver_start[k] + width_count[k]; r++) {
							if(pixels[l*width + r] == Color.BLACK){
								cnt[j][k]++;
								total_cnt++;
							}
						}
					}
				}
			}
			// Each image's shares sum to 1 across its cells, just like the rows compared in
			// doScanNum.
			String temp = "";
			BitmapParser2.logd("QQQQQQQQQQQQQQQQ:{");
			for ( j = 0; j < m; j++) {
				temp = "{";
				for (k = 0; k < n; k++) {
					ratio[j][k] = (float) cnt[j][k] / (float) total_cnt;
					temp = temp+ ratio[j][k];
					if( k!=(n-1) ){
						temp = temp+"f,";
					}
					else{
						temp = temp+"f";
					}
				}
				temp = temp +"},";
				BitmapParser2.logd("QQQQQQQQQQQQQQQQ:    "+temp);
			}
			BitmapParser2.logd("QQQQQQQQQQQQQQQQ:},");
	
		}
	}

	/**
	 * Same measurement as getNumberPixels2Ratio, but for one fixed image file. It returns early
	 * after a log message when the file cannot be loaded.
	 */
	void getNumberPixels3Ratio(int m,int n){
		int j = 0;
		int k = 0;
		int l = 0;
		int r = 0;
		// 横向切m块，纵向切n块，计算每块像素黑色的比例
		int height = 0;
		int width = 0;
		int[] pixels = new int[0];
		int total_cnt = 0;
	
		// The whole bitmap is measured as a single digit box, with no cleaning or trimming applied
		// first.
		Bitmap bmp = getDiskBitmap("/storage/sdcard0/scanimage/dict/other/special_8_2.png");
		if (bmp == null) {
			BitmapParser2.logd("directory not correct");
			return;
		}
	
		height = bmp.getHeight();
		width = bmp.getWidth();
		pixels = new int[width*height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
	
		int[] width_count = new int[n];
		int[] ver_start = new int[n];
		int[] hight_count = new int[m];
		int[] hor_start = new int[m];
		int[][] cnt = new int[m][n];
		float[][] ratio = new float[m][n];
		
		// Cell widths and heights are split with the remainder on the first cells, matching
		// doScanNum so the logged row lines up with the matcher's grid.
		for (j = 0; j < n; j++) {
			width_count[j] = width / n;
		}
		for (j = 0; j < width % n; j++) {
			width_count[j]++;
		}
		ver_start[0] = 0;
		for (l = 1; l < n; l++) {
			ver_start[l] = ver_start[l-1] + width_count[l-1];
		}
		for (j = 0; j < m; j++) {
			hight_count[j] = height / m;
		}
		for (j = 0; j < height % m; j++) {
			hight_count[j]++;
		}
		hor_start[0] = 0;
		for (l = 1; l < m; l++) {
			hor_start[l] = hor_start[l-1] + hight_count[l-1];
		}
		for (j = 0; j < m; j++) {
			for (k = 0; k < n; k++) {
				for (l = hor_start[j]; l < hor_start[j] + hight_count[j]; l++){ 
					for ( r = ver_start[k]; r < ver_start[k] + width_count[k]; r++) {
						if(pixels[l*width + r] == Color.BLACK){
							cnt[j][k]++;
							total_cnt++;
						}
					}
				}
			}
		}
		// If the image holds no pure black pixels, total_cnt stays 0 and every logged share is
		// NaN.
		String temp = "";
		BitmapParser2.logd("QQQQQQQQQQQQQQQQ:{");
		for ( j = 0; j < m; j++) {
			temp = "{";
			for (k = 0; k < n; k++) {
				ratio[j][k] = (float) cnt[j][k] / (float) total_cnt;
				temp = temp+ ratio[j][k];
				if( k!=(n-1) ){
					temp = temp+"f,";
				}
				else{
					temp = temp+"f";
				}
			}
			temp = temp +"},";
			BitmapParser2.logd("QQQQQQQQQQQQQQQQ:    "+temp);
		}
		BitmapParser2.logd("QQQQQQQQQQQQQQQQ:},");
	}
}
