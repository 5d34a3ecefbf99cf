/*
 * Reads, saves and deletes serial-number format definitions in the TF_HORIZON_Number_Format table
 * through DesignerAccess, against the database named by dbIdentifier. Callers obtain the single
 * shared instance from getInstance, which is created lazily with double-checked locking. A
 * successful save also resets that format's running number in the form factory's auto-number
 * service, so later numbers follow the new definition.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.template.common.service.IAutoNumberService;
import com.evtetec.template.form.factory.FormFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 编号格式 的工具类（单例）
 *
 */
public class SerialUtil {
    /**
     * Marked volatile so that a thread passing the unlocked check in getInstance sees a fully
     * constructed instance, not a partly published one.
     */
    private static volatile SerialUtil singleClass;

    public static SerialUtil getInstance() {
        if (singleClass == null) {                                      //验证字段是否为空
            synchronized (SerialUtil.class) {                           //加锁，保证只创建一个实例
                // Checked again under the lock because two threads can both pass the first check,
                // and only the first to enter should create the instance.
                if (singleClass == null) {                              //验证字段是否为空
                    singleClass = new SerialUtil();                        //对字段进行初始化
                }
            }
        }
        return singleClass;
    }

    private SerialUtil() {                                             //私有构造函数
    }

    /**
     * 从数据库表中加载流水号格式定义信息
     *
     * @param tablename 表名
     * @param dbIdentifier 数据库标识
     * @return 流水号格式列表，无数据时为空列表
     */
    public List getSerialList(String tablename, String dbIdentifier) {
        ArrayList para = new ArrayList(1);
        // Table names are matched upper-cased, so "orders" finds rows stored as "ORDERS"; a null
        // tablename throws here.
        para.add(tablename.toUpperCase());
        String querysql = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?";
        List lst = DesignerAccess.getMultiObject(querysql, para, SerialVO.class, dbIdentifier);
        // Callers can iterate the result without a null check.
        if (lst == null)
            lst = new ArrayList(0);
        return lst;
    }

    /**
     * Runs the same query and empty-list handling as getSerialList.
     */
    public List getSerialListByTablename(String tablename, String dbIdentifier) {
        ArrayList para = new ArrayList(1);
        para.add(tablename.toUpperCase());
        String querysql = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?";
        List lst = DesignerAccess.getMultiObject(querysql, para, SerialVO.class, dbIdentifier);
        if (lst == null)
            lst = new ArrayList(0);
        return lst;
    }

    /**
     * 根据id获取流水号的信息
     *
     * @param id
     * @param dbIdentifier
     * @return
     */
    public SerialVO getSerialObj(String id, String dbIdentifier) {
        ArrayList para = new ArrayList(1);
        para.add(id);
        String querysql = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where id=?";
        // Returns whatever getSingleObject yields for the id, cast to SerialVO.
        SerialVO serialVo = (SerialVO) DesignerAccess.getSingleObject(querysql, para, SerialVO.class, dbIdentifier);

        return serialVo;
    }

    /**
     * 保存流水号格式定义
     *
     * @param serialVo
     * @param dbIdentifier
     * @return 保存成功返回id，失败返回空字符串
     */
    public String saveSerialObj(SerialVO serialVo, String dbIdentifier) {
        /* 获得存放要保存的数据的容器 */
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        // The value object writes its own save statements into the map supplied by StaticFun.
        serialVo.getSQL(saveMap);

        if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier)) {
            //保存成功后，需重置编号服务中该格式的流水号
            IAutoNumberService autoNumberService = FormFactory.getAutoNumberService();
            // Runs only after the update reports success, so a failed save leaves the existing
            // sequence untouched.
            autoNumberService.resetSerialNumber(serialVo.getId());
            return serialVo.getId();
        } else
            return "";
    }

    /**
     * 删除流水号格式定义
     *
     * @param id 以逗号分隔的一个或多个id
     * @param dbIdentifier
     * @return 是否删除成功
     */
    public boolean delSerialObj(String id, String dbIdentifier) {
        String sql = "delete from TF_HORIZON_Number_Format where id ";
        // The -1 limit keeps trailing empty entries: "a,b," yields three ids, the last one empty,
        // and three placeholders.
        String[] ids = id.split(",", -1);
        ArrayList para = new ArrayList(ids.length);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            para.add(ids[i]);
        }
        String mysql = "delete from TF_HORIZON_Number_Format where id ";
        // For "a,b" this builds "in (?,?)" with para [a, b]; a single id such as "a", or an empty
        // string, takes the "= ?" form.
        if (ids.length > 1) {// 多个id
            mysql = mysql + " in (" + placeholders + ")";
        } else {
            mysql = mysql + " = ?";
        }
        return DesignerAccess.executeUpdate(mysql, para, dbIdentifier);
    }
}
