/*
 * Turns category XML into CategoryItem objects in items. Each item start tag makes a new item,
 * names it by its first attribute and picks an icon by exact name match, and the matching end tag
 * appends it. Names outside the fixed list keep iconRes 0.
 */
package com.eltavo.audiobooks.bean;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.XmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoryParser extends XmlParser {
  @Override
  public void parse(String xmlString) throws IOException, XmlPullParserException {
    super.parse(xmlString);
    
    CategoryItem categoryItem = null;
    
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          if (!parser.getName().equals("tag")){
          if (parser.getName().equals("item")) {
            categoryItem = new CategoryItem();
            // The name comes from the attribute at index 0, whatever that attribute is called, so
            // attribute order in the XML matters.
            String classNameString=parser.getAttributeValue(0);
            categoryItem.setName(classNameString);
            // Matching uses exact string equality. A name with extra spaces or any other form
            // falls through every branch, and the item keeps icon 0.
            if(classNameString.equals("玄幻")){
            	categoryItem.setIconRes(R.drawable.xuanhuan);
            }else if(classNameString.equals("惊悚")){
            	categoryItem.setIconRes(R.drawable.jingsong);
            }else if(classNameString.equals("武侠")){
            	categoryItem.setIconRes(R.drawable.wuxia);
            }else if(classNameString.equals("都市")){
            	categoryItem.setIconRes(R.drawable.dushi);
            }else if(classNameString.equals("言情")){
            	categoryItem.setIconRes(R.drawable.yanqing);
            }else if(classNameString.equals("女生")){
            	categoryItem.setIconRes(R.drawable.nvsheng);
            }else if(classNameString.equals("科幻")){
            	categoryItem.setIconRes(R.drawable.kehuan);
            }else if(classNameString.equals("推理")){
            	categoryItem.setIconRes(R.drawable.tuili2_img);
            }else if(classNameString.equals("恐怖")){
            	categoryItem.setIconRes(R.drawable.kongbu);
            }else if(classNameString.equals("历史")){
            	categoryItem.setIconRes(R.drawable.lishi2_img);
            }else if(classNameString.equals("军事")){
            	categoryItem.setIconRes(R.drawable.junshi2_img);
            }else if(classNameString.equals("网游")){
            	categoryItem.setIconRes(R.drawable.wangyou_img);
            }else if(classNameString.equals("通俗")){
            	categoryItem.setIconRes(R.drawable.tongsu2_img);
            }else if(classNameString.equals("儿童")){
              categoryItem.setIconRes(R.drawable.ertong);
          }else if(classNameString.equals("粤语")){
              categoryItem.setIconRes(R.drawable.yueyu2_img);
          }else if(classNameString.equals("相声")){
              categoryItem.setIconRes(R.drawable.xiangsheng2_img);
          }else if(classNameString.equals("评书")){
              categoryItem.setIconRes(R.drawable.pingshu2_img);
          }else if(classNameString.equals("百家讲坛")){
              categoryItem.setIconRes(R.drawable.baijia2_img);
          }

          }
          }
          break;
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("item")) {
            // The item is added at its end tag, so an item with no children still lands in the
            // list. Setting the reference to null stops later tags from reusing it.
            items.add(categoryItem);
            categoryItem = null;
          }
          break;
      }
      
      eventType = parser.next();
    }
  }
}
