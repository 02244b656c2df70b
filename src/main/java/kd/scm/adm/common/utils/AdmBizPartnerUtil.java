/*
 * Builds the query filter that limits rows by the business partner ids returned for the current
 * user.
 */
package kd.scm.adm.common.utils;

import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.scm.common.util.BizPartnerUtil;

/**
 * 
 * 客户相关权限工具类
 *
 */
public final class AdmBizPartnerUtil {

	/**
	 * 客户范围权限过滤
	 */
	public static final QFilter assembleQFilterBizPartner() {
		Set<Long> idSet = BizPartnerUtil.getBizPartnerIds();
		// With no ids, or only id 0, the filter compares bizpartner to -1 instead of building an
		// in-list.
		if (idSet == null || idSet.isEmpty() || idSet.size() == 1 && idSet.contains(0L)) {
			return new QFilter("bizpartner", "=", -1);
		} else {
			return new QFilter("bizpartner", "in", idSet);
		}
	}

}
