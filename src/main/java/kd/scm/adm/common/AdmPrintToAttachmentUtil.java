/*
 * Turns a list of attachment maps into saved bd_attachment records and links each one to a new
 * collection row through its fbasedataid field. Each record is saved on its own before it is
 * linked, and gets fresh random uid and number values.
 */
package kd.scm.adm.common;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

public class AdmPrintToAttachmentUtil {
    public static Log log = LogFactory.getLog("AdmPrintToAttachmentUtil");
    /**
     * 功能描述: 打印转附件.
     *
     * @param attachments
     * @param attCol
     */
    public static void attToAttachmentFile(List<Map<String, Object>> attachments, DynamicObjectCollection attCol) {
        for (Map<String, Object> map : attachments) {
            DynamicObject attObj = BusinessDataServiceHelper.newDynamicObject("bd_attachment");
            attObj.set("name", map.get("name"));
            attObj.set("size", map.get("size"));
            attObj.set("uid", "rc-upload-" + UUID.randomUUID().toString());
            // Only the part after path= is rewritten: anything from &kdedcba on is dropped and the
            // rest is URL-decoded, so download?path=a%2Fb.pdf&kdedcba=1 becomes
            // download?path=a/b.pdf.
            Object url = map.get("url");
            if (Objects.nonNull(url)) {
                try {
                    String path = StringUtils.substringAfter(url.toString(), "path=");
                    String uri = StringUtils.substringBefore(url.toString(), "path=");
                    if (path.contains("&kdedcba")) {
                        path = StringUtils.substringBefore(path, "&kdedcba");
                    }
                    path = URLDecoder.decode(path, "UTF-8");
                    attObj.set("url", uri + "path=" + path);
                } catch (Exception e) {
                    // A decoding failure is logged and the record keeps no url, but it is still
                    // saved and linked.
                    log.error(e);
                }
            }
            attObj.set("type", map.get("type"));
            attObj.set("tempfile", 1);
            attObj.set("pageid", "");
            attObj.set("number", UUID.randomUUID().toString());
            attObj.set("status", "B");
            attObj.set("modifytime", new Date().getTime());
            // Modify time is set as epoch milliseconds and the creator is the current user.
            attObj.set("creator", UserServiceHelper.getCurrentUserId());
            SaveServiceHelper.save(new DynamicObject[]{attObj});
            attCol.addNew().set("fbasedataid", attObj);
        }
    }
}
