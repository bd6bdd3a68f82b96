/*
 * Builds an AChartEngine pie chart view with nine categories, colouring each slice from a fixed
 * palette. One DefaultRenderer is created on first use and cached in the singleton, and its series
 * renderers are added only once. Every chart view this instance returns therefore shares the same
 * renderer and settings.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class AChartEngineUtils
{
	private static AChartEngineUtils instance;

	private DefaultRenderer mDefaultRenderer;

	/**
	 * Twenty slice colours, used in order, one for each series renderer. A chart can colour at
	 * most this many categories.
	 */
	private static final int[] COLORS_PIE = new int[]
	{ Color.parseColor("#1b7fb8"), Color.parseColor("#96cedb"), Color.parseColor("#ef256e"), Color.parseColor("#f0dfdd"), Color.parseColor("#4ac8f4"),
			Color.parseColor("#00b6bd"), Color.parseColor("#e8bf92"), Color.parseColor("#d978a5"), Color.parseColor("#b0ca63"), Color.parseColor("#6e539b"),
			Color.parseColor("#d8bec7"), Color.parseColor("#bd94b4"), Color.parseColor("#f9bfc1"), Color.parseColor("#76a6a6"), Color.parseColor("#9d1e62"),
			Color.parseColor("#f4e99a"), Color.parseColor("#1b7fb8"), Color.parseColor("#7ab5ea"), Color.parseColor("#8886e2"),
			Color.parseColor("#eb8d84") };

	private AChartEngineUtils()
	{
	}

	public static AChartEngineUtils getInstance()
	{
		if (instance == null)
		{
			instance = new AChartEngineUtils();
		}
		return instance;
	}

	/**
	 * Configures a pie renderer that cannot be zoomed, panned or clicked, with a title, a legend
	 * and shown values. The null check means later calls keep the first configuration.
	 */
	private void buildDefaultRenderer()
	{
		if (null == mDefaultRenderer)
		{
			mDefaultRenderer = new DefaultRenderer();// 渲染器
			mDefaultRenderer.setZoomEnabled(false);
			mDefaultRenderer.setZoomButtonsVisible(false);// 设置是否显示缩放按钮
			mDefaultRenderer.setStartAngle(-90);// 设置饼图起始角度-90
			mDefaultRenderer.setShowLabels(false);// 不显示扇形标签
			mDefaultRenderer.setShowLegend(true);
			mDefaultRenderer.setPanEnabled(false);// 设置图表是否能移动
			mDefaultRenderer.setClickEnabled(false);// 设置图表中的元素是否可点击
			mDefaultRenderer.setDisplayValues(true);

			mDefaultRenderer.setLabelsTextSize(35);// 设置环形中字体大小
			mDefaultRenderer.setLegendTextSize(25);// 设置环形外字体大小
			mDefaultRenderer.setChartTitleTextSize(30);// 设置标题字体大小

			mDefaultRenderer.setChartTitle("事件类型分布图");
			mDefaultRenderer.setLabelsColor(Color.WHITE);// 设置 环形图例字体颜色
			mDefaultRenderer.setMargins(new int[] { 0, 0, 0, 0 });// 设置边距，顺序：top,left,bottom,right,(顶-左-底-右)

		}
	}

	/**
	 * Precondition: buildDefaultRenderer has already run, because mDefaultRenderer is used
	 * directly. Renderers are added until their count equals length. With length 9, the first call
	 * adds the first nine colours, and any later call breaks at once without adding duplicates. A
	 * length above 20 stops when the palette runs out.
	 */
	private void buildSimpleSeriesRenderer(int length)
	{
		// 循环初始化每个色块颜色
		for (int color : COLORS_PIE)
		{
			// 如果已经包含分类，break
			if (mDefaultRenderer.getSeriesRendererCount() == length)
			{
				break;
			}

			SimpleSeriesRenderer render = new SimpleSeriesRenderer();
			render.setColor(color);
			mDefaultRenderer.addSeriesRenderer(render);
		}
	}

	public View createChartPieView(Context context, List<?> mData)
	{
		buildDefaultRenderer();
		// Nine renderers match the nine categories added below, so each slice gets its own palette
		// colour.
		buildSimpleSeriesRenderer(9);

		CategorySeries mCategorySeries = new CategorySeries("1234567890");

		// 加入固定的示例数据
		mCategorySeries.add("category" + 1, 200);
		mCategorySeries.add("category" + 2, 100);
		mCategorySeries.add("category" + 3, 300);
		mCategorySeries.add("category" + 4, 300);
		mCategorySeries.add("category" + 5, 300);
		mCategorySeries.add("category" + 6, 300);
		mCategorySeries.add("category" + 7, 300);
		mCategorySeries.add("category" + 8, 300);
		mCategorySeries.add("category" + 9, 300);

		return ChartFactory.getPieChartView(context, mCategorySeries, mDefaultRenderer);
	}
}
