/*
 * Builds a fixed list of emoji strings from Unicode code points and splits it into pages of twenty
 * for a picker, padding each page with empty strings and closing it with a delete marker. One
 * shared instance, obtained through getInstace, holds both the flat list and the pages. Callers
 * must run initData before reading mEmojiPageList, which stays empty until then. newString turns
 * code points above the Basic Multilingual Plane into surrogate pairs, so a single emoji may span
 * two chars.
 */
package dramerio.library.model.im.utils;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtil {
	/**
	 * Appended as the twenty-first entry of every page, so a page's last cell can be told apart
	 * from the emoji by this exact string.
	 */
	public static final String EMOJI_DELETE_NAME = "EMOJI_DELETE_NAME";
	private static EmojiUtil mEmojiUtil = null;
	/**
	 * Each inner list is one page: pageSize emoji or empty-string fillers, then EMOJI_DELETE_NAME,
	 * giving 21 entries.
	 */
	public List<List<String>> mEmojiPageList = new ArrayList<List<String>>();
	/**
	 * Flat list in display order; initData only appends to it and never clears it.
	 */
	public ArrayList<String> mEmojis = new ArrayList<String>();
	/**
	 * Number of emoji cells per page; the delete marker is added on top of this count.
	 */
	private int pageSize = 20;

	private EmojiUtil(){
		
	}
	
	/**
	 * The instance is created lazily on the first call and shared afterwards, so the lists filled
	 * by initData persist across callers.
	 */
	public static EmojiUtil getInstace(){
		if(null == mEmojiUtil){
			mEmojiUtil = new EmojiUtil();
		}
		return mEmojiUtil;
	}
	  public static final String newString(int codePoint) {
	        // Code points below 0x10000 fit in one char and are cast directly; larger ones, such
	        // as 0x1f604, become a two-char surrogate pair via Character.toChars.
	        if (Character.charCount(codePoint) == 1) {
	            return String.valueOf((char) codePoint);
	        } else {
	            return new String(Character.toChars(codePoint));
	        }
	    }
	public void initData(){
		// The list is built only while the page list holds at most one page; a first run here
		// produces six pages, so later calls add nothing.
		if(null == mEmojiPageList || mEmojiPageList.size() <= 1){
			mEmojis.add(EmojiUtil.newString(0x1f604));
			mEmojis.add(EmojiUtil.newString(0x1f603));
			mEmojis.add(EmojiUtil.newString(0x1f600));
			mEmojis.add(EmojiUtil.newString(0x1f60a));
			// Values below 0x10000 are converted with a plain char cast, which matches what
			// newString does for them.
			mEmojis.add(Character.toString((char) 0x263a));
			mEmojis.add(EmojiUtil.newString(0x1f609));
			mEmojis.add(EmojiUtil.newString(0x1f60d));
			mEmojis.add(EmojiUtil.newString(0x1f618));
			mEmojis.add(EmojiUtil.newString(0x1f61a));
			mEmojis.add(EmojiUtil.newString(0x1f617));
			mEmojis.add(EmojiUtil.newString(0x1f619));
			mEmojis.add(EmojiUtil.newString(0x1f61c));
			mEmojis.add(EmojiUtil.newString(0x1f61d));
			mEmojis.add(EmojiUtil.newString(0x1f61b));
			mEmojis.add(EmojiUtil.newString(0x1f633));
			mEmojis.add(EmojiUtil.newString(0x1f601));
			mEmojis.add(EmojiUtil.newString(0x1f614));
			mEmojis.add(EmojiUtil.newString(0x1f60c));
			mEmojis.add(EmojiUtil.newString(0x1f612));
			mEmojis.add(EmojiUtil.newString(0x1f61e));
			mEmojis.add(EmojiUtil.newString(0x1f623));
			mEmojis.add(EmojiUtil.newString(0x1f622));
			mEmojis.add(EmojiUtil.newString(0x1f602));
			mEmojis.add(EmojiUtil.newString(0x1f62d));
			mEmojis.add(EmojiUtil.newString(0x1f62a));
			mEmojis.add(EmojiUtil.newString(0x1f626));
			mEmojis.add(EmojiUtil.newString(0x1f627));
			mEmojis.add(EmojiUtil.newString(0x1f608));
			mEmojis.add(EmojiUtil.newString(0x1f47f));
			mEmojis.add(EmojiUtil.newString(0x1f62e));
			mEmojis.add(EmojiUtil.newString(0x1f62c));
			mEmojis.add(EmojiUtil.newString(0x1f610));
			mEmojis.add(EmojiUtil.newString(0x1f615));
			mEmojis.add(EmojiUtil.newString(0x1f62f));
			mEmojis.add(EmojiUtil.newString(0x1f636));
			mEmojis.add(EmojiUtil.newString(0x1f607));
			mEmojis.add(EmojiUtil.newString(0x1f60f));
			mEmojis.add(EmojiUtil.newString(0x1f611));
			mEmojis.add(EmojiUtil.newString(0x1f472));
			mEmojis.add(EmojiUtil.newString(0x1f473));
			mEmojis.add(EmojiUtil.newString(0x1f46e));
			mEmojis.add(EmojiUtil.newString(0x1f477));
			mEmojis.add(EmojiUtil.newString(0x1f482));
			mEmojis.add(EmojiUtil.newString(0x1f476));
			mEmojis.add(EmojiUtil.newString(0x1f466));
			mEmojis.add(EmojiUtil.newString(0x1f467));
			mEmojis.add(EmojiUtil.newString(0x1f468));
			mEmojis.add(EmojiUtil.newString(0x1f469));
			mEmojis.add(EmojiUtil.newString(0x1f474));
			mEmojis.add(EmojiUtil.newString(0x1f475));
			mEmojis.add(EmojiUtil.newString(0x1f471));
			mEmojis.add(EmojiUtil.newString(0x1f47c));
			mEmojis.add(EmojiUtil.newString(0x1f478));
			mEmojis.add(EmojiUtil.newString(0x1f63a));
			mEmojis.add(EmojiUtil.newString(0x1f638));
			mEmojis.add(EmojiUtil.newString(0x1f63b));
			mEmojis.add(EmojiUtil.newString(0x1f63d));
			mEmojis.add(EmojiUtil.newString(0x1f63c));
			mEmojis.add(EmojiUtil.newString(0x1f640));
			mEmojis.add(EmojiUtil.newString(0x1f63f));
			mEmojis.add(EmojiUtil.newString(0x1f639));
			mEmojis.add(EmojiUtil.newString(0x1f63e));
			mEmojis.add(EmojiUtil.newString(0x1f479));
			mEmojis.add(EmojiUtil.newString(0x1f47a));
			mEmojis.add(EmojiUtil.newString(0x1f648));
			mEmojis.add(EmojiUtil.newString(0x1f649));
			mEmojis.add(EmojiUtil.newString(0x1f64a));
			mEmojis.add(EmojiUtil.newString(0x1f480));
			mEmojis.add(EmojiUtil.newString(0x1f443));
			mEmojis.add(EmojiUtil.newString(0x1f445));
			mEmojis.add(EmojiUtil.newString(0x1f444));
			mEmojis.add(EmojiUtil.newString(0x1f44d));
			mEmojis.add(EmojiUtil.newString(0x1f44e));
			mEmojis.add(EmojiUtil.newString(0x1f44c));
			mEmojis.add(EmojiUtil.newString(0x1f44a));
			mEmojis.add(Character.toString((char) 0x270a));
			mEmojis.add(EmojiUtil.newString(0x1f449));
			mEmojis.add(EmojiUtil.newString(0x1f448));
			mEmojis.add(EmojiUtil.newString(0x1f64c));
			mEmojis.add(EmojiUtil.newString(0x1f64f));
			mEmojis.add(Character.toString((char) 0x261d));
			mEmojis.add(EmojiUtil.newString(0x1f44f));
			mEmojis.add(EmojiUtil.newString(0x1f4aa));
			mEmojis.add(EmojiUtil.newString(0x1f6b6));
			mEmojis.add(EmojiUtil.newString(0x1f3c3));
			mEmojis.add(EmojiUtil.newString(0x1f483));
			mEmojis.add(EmojiUtil.newString(0x1f461));
			mEmojis.add(EmojiUtil.newString(0x1f460));
			mEmojis.add(EmojiUtil.newString(0x1f462));
			mEmojis.add(EmojiUtil.newString(0x1f455));
			mEmojis.add(EmojiUtil.newString(0x1f454));
			mEmojis.add(EmojiUtil.newString(0x1f45a));
			mEmojis.add(EmojiUtil.newString(0x1f457));
			mEmojis.add(EmojiUtil.newString(0x1f3bd));
			mEmojis.add(EmojiUtil.newString(0x1f456));
			mEmojis.add(EmojiUtil.newString(0x1f458));
			mEmojis.add(EmojiUtil.newString(0x1f459));
			mEmojis.add(EmojiUtil.newString(0x1f4bc));
			mEmojis.add(EmojiUtil.newString(0x1f45c));
			mEmojis.add(EmojiUtil.newString(0x1f45d));
			mEmojis.add(EmojiUtil.newString(0x1f45b));
			mEmojis.add(EmojiUtil.newString(0x1f453));
			mEmojis.add(EmojiUtil.newString(0x1f380));
			mEmojis.add(EmojiUtil.newString(0x1f302));
			mEmojis.add(EmojiUtil.newString(0x1f484));
			mEmojis.add(EmojiUtil.newString(0x1f49b));
			mEmojis.add(EmojiUtil.newString(0x1f499));
			mEmojis.add(EmojiUtil.newString(0x1f49c));
			mEmojis.add(EmojiUtil.newString(0x1f49a));
			mEmojis.add(Character.toString((char) 0x2764));
			mEmojis.add(EmojiUtil.newString(0x1f465));
			mEmojis.add(EmojiUtil.newString(0x1f4ac));
			mEmojis.add(EmojiUtil.newString(0x1f463));
			mEmojis.add(EmojiUtil.newString(0x1f4ad));
			
			// 计算有多少页
	        int pageCount = (int) Math.ceil(mEmojis.size() / 20 + 0.1);

	        // Integer division runs before the 0.1 is added: 114 emoji give 114 / 20 = 5, then
	        // ceil(5.1) = 6 pages.
	        for (int iPage = 0; iPage < pageCount; iPage++) {
	            // 开始位置
	            int startIndex = iPage * pageSize;
	            // 结束为止
	            int endIndex = startIndex + pageSize;
	            // Clamps the last page: iPage 5 starts at 100 and would end at 120, but stops at
	            // 114.
	            if (endIndex > mEmojis.size()) {
	                endIndex = mEmojis.size();
	            }
	            // 获取当前页表情数据
	            List<String> pageList = new ArrayList<String>();
	            // Index of the emoji being visited; for every page the loop walks the flat list
	            // from the start and copies indexes startIndex through endIndex - 1.
	            int mapNum = 0;
	            for (String o : mEmojis) {
	                if (mapNum >= startIndex) {
	                	pageList.add(o);
	                    // Stops once the page's last index is copied, so a page never takes more
	                    // than pageSize emoji.
	                    if (mapNum == endIndex - 1) {
	                    	break;
	                    }
	                }
	                mapNum++;
	            }
	            
	            // A short page is filled with empty strings up to twenty; the last page holds 14
	            // emoji and gets 6 fillers.
	            if (pageList.size() < pageSize) {
	                for (int i = pageList.size(); i < pageSize; i++) {
	                	String s = new String();
	                	pageList.add(s);
	                }
	            }
	            
	          // After padding, every page holds exactly pageSize entries, so this test always
	          // passes and each page gets the delete marker.
	          if (pageList.size() == pageSize) {
	                pageList.add(EMOJI_DELETE_NAME);
	            }
	            // 添加数据到主集合
	            mEmojiPageList.add(pageList);
	        }
		}
	}
}
