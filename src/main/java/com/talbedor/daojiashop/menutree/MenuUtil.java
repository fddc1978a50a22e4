/*
 * Parses a stored category string of "id,name,flag;" records into a top-level list and a map of
 * child lists keyed by flag, and keeps both in static fields. getMenus runs the parse only while
 * topMenus is still null, so the first call fills both fields together and later calls reuse them.
 * A record with flag 0 joins topMenus, and any other flag files it under that value in subMenus.
 * readAssetsTXT reads a whole asset file into a String.
 */
package com.talbedor.daojiashop.menutree;

import android.content.Context;

import com.talbedor.daojiashop.utils.PropertiesSaveInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuUtil {
    /**
     * Null until the first getMenus call fills it.
     */
    public static List<MenuData> topMenus;
    public static HashMap<Integer, ArrayList<MenuData>> subMenus;

    //flag 为 0 时返回顶层菜单，否则返回该 flag 下的子菜单
    public static List<MenuData> getMenus(Context context, int flag,
                                              String PRODUCT_CATEGORIES_FILENAME) {
        if (topMenus == null) {
            initMenus(context, PRODUCT_CATEGORIES_FILENAME);
        }
        // A non-zero flag that no record carries has no map entry, so null comes back. For
        // example, the records 1,Fruit,0;5,Apple,1 give flag 1 a one-item list and flag 2 null.
        return flag == 0 ? topMenus : subMenus.get(flag);
    }


    //按 "id,name,flag;" 格式解析保存的菜单数据
    private static void initMenus(Context context, String PRODUCT_CATEGORIES_FILENAME) {
        //读取的是SharePreference文件中的信息
        String menuString = PropertiesSaveInfo.getProObject(context, PropertiesSaveInfo.PROPERTY_KEYWORDS_NAME, PropertiesSaveInfo.DATALIST);
        assert menuString != null;
        // String.split drops trailing empty pieces, so a closing ";" adds no record, and
        // "1,Fruit," yields only two pieces, which makes keyValue[2] throw.
        String records[] = menuString.split(";");
        topMenus = new ArrayList<MenuData>();
        subMenus = new HashMap<Integer, ArrayList<MenuData>>();
        for (int i = 0; i < records.length; i++) {
            String keyValue[] = records[i].split(",");
            MenuData menuData = new MenuData();
            // A blank id or flag is left at its default; a blank flag files that record as
            // top-level.
            if (!"".equals(keyValue[0].trim())) {
                menuData.id = Integer.parseInt(keyValue[0].trim());
            }
            menuData.name = keyValue[1];
            if (!"".equals(keyValue[2].trim())) {
                menuData.flag = Integer.parseInt(keyValue[2].trim());
            }
            if (menuData.flag == 0) {
                topMenus.add(menuData);
            } else if (subMenus.get(menuData.flag) == null) {
                ArrayList<MenuData> pos = new ArrayList<MenuData>();
                pos.add(menuData);
                subMenus.put(menuData.flag, pos);

            } else {
                subMenus.get(menuData.flag).add(menuData);
            }
        }
    }

    /**
     * 读取assets下的txt文件，返回String
     *
     * @param context
     * @param fileName
     * @return
     */
    private static String readAssetsTXT(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = null;
            is = context.getAssets().open(fileName);
            // Read the asset in chunks into a byte buffer.
            byte[] buffer = new byte[1024];
            int leng;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((leng = is.read(buffer)) != -1) {
                baos.write(buffer, 0, leng);
            }
            // Decodes the bytes with the platform default charset.
            return new String(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
