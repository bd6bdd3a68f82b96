/*
 * Draws a titled pie chart with a tappable legend, and opens a store list when a legend entry is
 * tapped. init copies the slices, sorts them by count in descending order, gives each a start
 * angle and sweep angle from its percent, and appends the count to its label. onDraw then paints
 * the slices, the percent labels and a legend of three entries per row, and records each legend
 * text's hit box in canvaTexts. onTouchEvent tests touch-up points against those boxes. Layout is
 * sized from the screen's display metrics rather than the view's bounds, and onDraw reads the
 * title and color resource ids that init sets.
 */
package com.dramerio.model.vrp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.utils.DensityUtil;
import com.dramerio.model.vrp.activity.VRPStoreListActivity;
import com.dramerio.model.vrp.http.entity.VRPStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class PieChartView extends View {
	/**
	 * Screen sizes are in pixels; the three text sizes are stored in pixels once init has
	 * converted them from dp.
	 */
	private int ScrHeight,ScrWidth,startAngle,titleSize, titleColor, lableTextSize,
			lableTextColor,legendTextSize,legendTextColor,piesSize;
	private Paint paint;
	private String title;
	private ArrayList<Pie> pies;
	private ArrayList<CanvaText> canvaTexts;
	private float typeY;
	
	/**
	 * 饼图样式,共60種顏色,按序號依次取用
	 */
	private int[] COLORS = new int[] {
	Color.parseColor("#1b7fb8"),
	Color.parseColor("#96cedb"),
	Color.parseColor("#ef256e"),
	Color.parseColor("#f0dfdd"),
	Color.parseColor("#4ac8f4"),
	Color.parseColor("#00b6bd"),
	Color.parseColor("#e8bf92"),
	Color.parseColor("#d978a5"),
	Color.parseColor("#b0ca63"),
	Color.parseColor("#6e539b"),
	Color.parseColor("#d8bec7"),
	Color.parseColor("#bd94b4"),
	Color.parseColor("#f9bfc1"),
	Color.parseColor("#76a6a6"),
	Color.parseColor("#9d1e62"),
	Color.parseColor("#f4e99a"),
	Color.parseColor("#1b7fb8"),
	Color.parseColor("#7ab5ea"),
	Color.parseColor("#8886e2"),
	Color.parseColor("#eb8d84"),
	Color.parseColor("#52a854"),
	Color.parseColor("#6cddc7"),
	Color.parseColor("#bc7ec4"),
	Color.parseColor("#f9f4b2"),
	Color.parseColor("#7aa3f4"),
	Color.parseColor("#7abc24"),
	Color.parseColor("#edad66"),
	Color.parseColor("#b4b7d3"),
	Color.parseColor("#2477a0"),
	Color.parseColor("#24d39d"),
	Color.parseColor("#abf456"),
	Color.parseColor("#838df2"),
	Color.parseColor("#f94ea4"),
	Color.parseColor("#5edefc"),
	Color.parseColor("#c2f4b8"),
	Color.parseColor("#ceb711"),
	Color.parseColor("#f97369"),
	Color.parseColor("#0682f2"),
	Color.parseColor("#f982da"),
	Color.parseColor("#55ce8c"),
	Color.parseColor("#bcbcf7"),
	Color.parseColor("#cae296"),
	Color.parseColor("#916299"),
	Color.parseColor("#738899"),
	Color.parseColor("#4df225"),
	Color.parseColor("#f7bf23"),
	Color.parseColor("#0cbc92"),
	Color.parseColor("#e56aa2"),
	Color.parseColor("#1616f7"),
	Color.parseColor("#e79df9"),
	Color.parseColor("#4bb2e0"),
	Color.parseColor("#e6ea4e"),
	Color.parseColor("#9cbcaf"),
	Color.parseColor("#f7dfe8"),
	Color.parseColor("#90f4d7"),
	Color.parseColor("#f4ddae"),
	Color.parseColor("#bbd750"),
	Color.parseColor("#cd0ff4"),
	Color.parseColor("#c6d9f7"),
	Color.parseColor("#08e8f9") };

	/**
	 * @param context
	 */
	public PieChartView(Context context) {
		super(context);
		// The chart's center and radius come from these screen dimensions, not from the size this
		// view is measured to.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth = dm.widthPixels;
		pies= new ArrayList<Pie>();
		canvaTexts = new ArrayList<PieChartView.CanvaText>();
		paint = new Paint();
	}
	
	/**
	 * 初始化控件
	 * @param pies 飼圖數據集
	 * @param title 飼圖標題
	 * @param titleSize 標題的字體大小（以dp為單位）
	 * @param titleColor 標題的字體顏色（顏色資源id）
	 * @param lableTextSize 飼圖內部文字大小（以dp為單位）
	 * @param lableTextColor 飼圖內部文字顏色（顏色值）
	 * @param legendTextSize 飼圖下部說明大小（以dp為單位）
	 * @param legendTextColor 飼圖下部說明顏色（顏色資源id）
	 * @param startAngle 開始繪製的起始角度
	 */
	public void init(ArrayList<Pie> pies, String title, int titleSize,
			int titleColor, int lableTextSize, int lableTextColor,
			int legendTextSize, int legendTextColor, int startAngle) {
		// Clearing first lets init be called again. Only the list is copied: the Pie objects are
		// still shared with the caller, so the label rewrite below changes the caller's objects in
		// place.
		this.pies.clear();
		this.canvaTexts.clear();
		for (Pie p : pies) {
			this.pies.add(p);
		}
		this.piesSize = pies.size();
		this.title = title;
		this.titleSize = DensityUtil.dp2px(getContext(), titleSize);
		this.titleColor = titleColor;
		this.lableTextSize = DensityUtil.dp2px(getContext(), lableTextSize);
		this.lableTextColor = lableTextColor;
		this.legendTextSize = DensityUtil.dp2px(getContext(), legendTextSize);
		this.legendTextColor = legendTextColor;
		this.startAngle = startAngle;
		
		//按數量降序排序，再依次計算各組的起始角度和幅度
		Collections.sort(this.pies, new SortByNum());
		float curAngle = startAngle;
		for (int i = 0; i < piesSize; i++) {
			Pie p = this.pies.get(i);
			p.setStartAngle(curAngle);
			// Percent maps linearly to degrees, so 25 becomes 90°. Each slice starts where the
			// previous one ended, and the slices close the circle only when the percents sum to
			// 100.
			p.setSweepAngle(p.percent * 360.0f / 100.0f);
			curAngle += p.getSweepAngle();
			// A label "A" with num 4 becomes "A(4例)", and the legend draws this suffixed text.
			String type=p.getType()+"("+p.num+"例)";
			p.setType(type);
		}
		// Integer division shrinks the label text by one pixel per three slices, so 7 slices make
		// it 2 px smaller.
		this.lableTextSize-=piesSize/3;
		paint.setAntiAlias(true);
		invalidate();

	}

	/**
	 * 绘制标题、饼图和图例
	 * @param canvas 
	 */
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		// Hit boxes are rebuilt on every draw so that touches are matched against the layout just
		// painted.
		canvaTexts.clear();
		// 标题
		paint.setColor(getResources().getColor(titleColor));
		paint.setTextSize(titleSize);
		float textPosX = ScrWidth / 2 - paint.measureText(title) / 2.0f;
		canvas.drawText(title, textPosX, titleSize , paint);
		// 饼状图位置
		float cirX = ScrWidth / 2;// 饼状圆的中心坐标
		// On a screen 2000 px high with titleSize 40, the radius is 400 and cirY is 480, so the
		// circle spans y 80 to 880 below the title.
		float radius = ScrHeight / 5;
		float cirY = titleSize + radius + titleSize;//饼状位置受上方title影响
		float arcLeft = cirX - radius;
		float arcTop = cirY - radius;
		float arcRight = cirX + radius;
		float arcBottom = cirY + radius;
		RectF arcRF0 = new RectF(arcLeft, arcTop, arcRight, arcBottom);//不同的飼圖均由這個圓缺的封裝而來
		float typeX=legendTextSize+30;
		for (int i = 0; i < piesSize; i++) {
			Pie pie = pies.get(i);
			XChartCalc xcalc = new XChartCalc();
			// Percent labels sit at four fifths of the radius, on the bisector of their slice.
			float calcRadius = radius / 5f * 4f;
			// Colors are picked by sorted position, so the slice count must not exceed the length
			// of the palette.
			paint.setColor(COLORS[i]);
			canvas.drawArc(arcRF0, pie.startAngle, pie.sweepAngle, true, paint);// 画弧
			xcalc.CalcArcEndPointXY(cirX, cirY, calcRadius, pie.startAngle + pie.sweepAngle/2); // 根据角度算终点坐标
			
			paint.setColor(lableTextColor);
			paint.setTextSize(lableTextSize);
			float textPosX1 = -(paint.measureText(pie.getPercent()) / 2.0f)
					+ xcalc.getPosX();
			// getPercent rounds to a whole number, so a slice of 0.4 reads "0%" and gets no label.
			if(!pie.getPercent().equals("0%")){
			canvas.drawText(pie.getPercent(), textPosX1, xcalc.getPosY(), paint);
			}

			// Reset on every pass to 40 px below the circle plus one text height; the row offset
			// is added further down.
			typeY=40+arcBottom+ legendTextSize;
			
			// 饼状图下面的小圆点和标记
			paint.setColor(getResources().getColor(legendTextColor));
			paint.setTextSize(legendTextSize);
			// Each row of the legend holds three entries. Positions 0, 3, 6… restart at the left
			// edge, and the others move right by the previous entry's text width plus a gap of two
			// text heights.
			if(i%3!=0){
				paint.getFontMetricsInt();
				float gap = legendTextSize + legendTextSize;
				typeX+=paint.measureText(pies.get(i-1).getType())+gap;
				
			}else{
				typeX=30+legendTextSize;
			}
			// Each row is two text heights tall, so with legendTextSize 30 entry 4 falls in row 1
			// and is moved down 60 px.
			typeY+=i/3*legendTextSize*2;
			
			//绘制圆点后面的文字
			canvas.drawText(pie.getType(), typeX+legendTextSize, typeY+legendTextSize/2, paint);
			
			//文字的范围，实现饼图点击事件
			Rect bounds = new Rect();
			// bounds.right gives the text width from its origin. The box starts at the text's x
			// and extends 10 px beyond half a text height above and below the dot's center line.
			paint.getTextBounds(pie.getType(), 0, pie.getType().length(), bounds);
			float minX=typeX+legendTextSize;
			float maxX=minX+bounds.right;
			float minY=typeY-legendTextSize/2-10;
			float maxY=typeY+legendTextSize/2+10;
			canvaTexts.add(new CanvaText(minX, maxX, minY, maxY,pie));
			
			//绘制每一个圆点
			paint.setColor(COLORS[i]);
			// The dot is centered at (typeX, typeY) with a radius of half the text size, and its
			// text starts one text size to the right.
			canvas.drawCircle(typeX, typeY, legendTextSize/2, paint);
		}
		
	}

	/**
	 * 计算高度
	 * @return
	 */
	private int calculateHeight() {
        //计算图形高度，测量坐标系用到
		float radius = ScrHeight / 5;
        // Follows the vertical layout of onDraw: the circle's diameter, the 40 px gap and one
        // legend line, then two text heights for each further row of three, plus a fixed 220 px.
        int height = ((int)(radius*2)) + 40 + legendTextSize;
        return height+piesSize/3*legendTextSize*2+220;
	}

	/**
	 * Holds the hit rectangle of one legend text and the slice it opens.
	 */
	class CanvaText {
		float minX;
		float maxX;
		float minY;
		float maxY;
		private Pie pie;

		public CanvaText(float minX, float maxX, float minY, float maxY,Pie pie) {
			super();
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
			this.pie=pie;
		}

	}

	/**
	 * Serializable so that a whole slice, with its store list, can go into an Intent extra in
	 * onTouchEvent.
	 */
	public static class Pie implements Serializable {

		private float percent,startAngle,sweepAngle;
		private int num;
		private ArrayList<VRPStore> stores;
		private String type;
		

		public ArrayList<VRPStore> getStores() {
			return stores;
		}

		public void setStores(ArrayList<VRPStore> stores) {
			this.stores = stores;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getPercent() {
			// Rounds to no decimals, for example 33.4 gives "33%".
			return String.format("%.0f", percent)+"%";
		}

		public void setPercent(float percent) {
			this.percent = percent;
		}

		public String getIntactType() {
			return type+"("+num+")";
		}

		public float getStartAngle() {
			return startAngle;
		}

		public void setStartAngle(float curAngle) {
			this.startAngle = curAngle;
		}

		public float getSweepAngle() {
			return sweepAngle;
		}

		public void setSweepAngle(float sweepAngle) {
			this.sweepAngle = sweepAngle;
		}

	}
	
	class SortByNum implements Comparator {
		public int compare(Object o1, Object o2) {
			int r = 0;
			Pie p1 = (Pie) o1;
			Pie p2 = (Pie) o2;
			// Returns 1 when p1 has the smaller count, which places p1 after p2 and so gives
			// descending order.
			r = p1.num < p2.num ? 1 : (p1.num == p2.num ? 0 : -1);
			return r;
		}

	}
	
	class XChartCalc {
		private float posX = 0;
		private float posY = 0;
		private int distance = 20;//字符串的距離

		public XChartCalc() {

		}

		//此方法會根據給出的圓心坐標、半徑和角度算出圓周上對應點的坐標
		public void CalcArcEndPointXY(float cirX, float cirY, float cirRadius,
				float angle) {
			// Each branch works out cx + r·cos(angle) and cy + r·sin(angle) through a reference
			// angle. Screen y grows downward, which matches drawArc's clockwise angles. Because
			// cos(360−a) = cos a and −sin(360−a) = sin a, angles of 360 or more from a rotated
			// startAngle still land on the right point through the last branch.
			float arcAngle = (float) (angle * Math.PI / 180);
			if (angle < 90) {
				this.posX = cirX + (float) Math.cos(arcAngle) * cirRadius;
				this.posY = cirY + (float) Math.sin(arcAngle) * cirRadius;
			} else if (angle == 90) {
				this.posX = cirX;
				this.posY = cirY + cirRadius;
			} else if (angle > 90 && angle < 180) {
				arcAngle = (float) ((180 - angle) * Math.PI / 180);
				this.posX = cirX - (float) Math.cos(arcAngle) * cirRadius;
				this.posY = cirY + (float) Math.sin(arcAngle) * cirRadius;
			} else if (angle == 180) {
				this.posX = cirX - cirRadius;
				this.posY = cirY;
			} else if (angle > 180 && angle < 270) {
				arcAngle = (float) ((angle - 180) * Math.PI / 180);
				this.posX = cirX - (float) Math.cos(arcAngle) * cirRadius;
				this.posY = cirY - (float) Math.sin(arcAngle) * cirRadius;
			} else if (angle == 270) {
				this.posX = cirX;
				this.posY = cirY - cirRadius;
			} else {
				arcAngle = (float) ((360 - angle) * Math.PI / 180);
				this.posX = cirX + (float) Math.cos(arcAngle) * cirRadius;
				this.posY = cirY - (float) Math.sin(arcAngle) * cirRadius;
			}

		}

		public float getPosX() {
			return posX;
		}

		public float getPosY() {
			return posY;
		}

	}
	
	/**
	 * 处理饼图点击事件，跳转至店铺列表
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture is acted on only at release. Returning true for every event keeps
		// ACTION_DOWN consumed, and Android delivers the later ACTION_UP only in that case.
		if(MotionEvent.ACTION_UP==event.getAction()){
			float clickX=event.getX();
			float clickY=event.getY();
			Log.i("aaa","点击的坐标范围:  [X:"+clickX+";Y:"+clickY+"]");
			for (CanvaText text : canvaTexts) {
				if(clickX>=text.minX&&clickX<=text.maxX&&clickY>=text.minY&&clickY<=text.maxY){
					Pie pie=text.pie;
					// The first box that contains the point ends the search, and a slice with no
					// stores opens nothing.
					if(!(pie==null||(pie.stores==null||pie.stores.size()==0))){
						Intent intent = new Intent(getContext(),VRPStoreListActivity.class);
						// The receiving activity reads the whole Pie back under the key
						// "property_stores".
						intent.putExtra("property_stores", text.pie);
						getContext().startActivity(intent);
					}
					break;
				}
			}
		}
		return true;
	}

	
    @Override 
    protected void onLayout(boolean changed, int l, int t, int r, int b) { 
        super.onLayout(changed, l, t, r, b); 
    } 

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
    	//在這裡重新測量設置此控件的大小
        int measuredWidth = measureWidth(widthMeasureSpec); 
        int measuredHeight = measureHeight(heightMeasureSpec); 
        setMeasuredDimension(measuredWidth, measuredHeight); 
    } 

    private int measureWidth(int measureSpec) { 
        int specMode = MeasureSpec.getMode(measureSpec); 
        int specSize = MeasureSpec.getSize(measureSpec); 

        int result = 500; 
        // An exact spec is used as given; otherwise the screen width is used, capped by the
        // parent's limit under AT_MOST.
        if (specMode == MeasureSpec.EXACTLY) { 
          result = specSize; 
        } else { 
            // 根据使用此自定义组件的父组件给出的空间计算自定义组件的宽
          result = ScrWidth; 
          if (specMode == MeasureSpec.AT_MOST) { 
            result = Math.min(result, specSize); 
          } 
        } 
        return result; 
    } 

    private int measureHeight(int measureSpec) { 
    	//根据测量模式测量控件高度;
        int specMode = MeasureSpec.getMode(measureSpec); 
        int specSize = MeasureSpec.getSize(measureSpec); 
        int result = 0; 
        if (specMode == MeasureSpec.EXACTLY) { 
          result = specSize; 
        } else { 
        	//算出一个大概的高度;
          result = calculateHeight(); 
          if (specMode == MeasureSpec.AT_MOST) { 
            result = Math.min(result, specSize); 
          } 
        } 
        return result; 
    } 

	public int[] getCOLORS() {
		return COLORS;
	}

	/**
	 * The new palette is used from the next draw, and its length limits how many slices can be
	 * colored.
	 */
	public void setCOLORS(int[] cOLORS) {
		COLORS = cOLORS;
	}

}
