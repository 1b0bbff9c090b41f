package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.GenerateKeyM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Unique key generator based on a configured sequence, prefix and postfix.
 *
 */
public class UniqueKeyGenerator {
	
	private static final transient Logger logger = Logger.getLogger(UniqueKeyGenerator.class);
	private static UniqueKeyGenerator me = null;
	
	/**
	 * The instance is created lazily without locking; getKey is static, so it does not need this
	 * instance.
	 */
	public static UniqueKeyGenerator getInstance(){
		if (me==null){
			me = new UniqueKeyGenerator();
		}
		return me;
	} // end getInstance
	
	/**
	 * get unique key
	 * @param entityID
	 * @param moduleID
	 * @param fieldID
	 * @param request
	 * @return unique key
	 */
	public static synchronized String getKey(String entityID, String moduleID, String fieldID, HttpServletRequest request){
		
		try{
			
			logger.debug("moduleID===>" + moduleID);
			logger.debug("fieldID===>" + fieldID);
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			GenerateKeyM prmGenerateKeyM = dao.loadGenerateKey(moduleID, fieldID);
			String jndiName = MasterUtil.getInstance().getJndiName(request);
			int result = dao.getnextValue(prmGenerateKeyM.getSeqName(), jndiName);
			// A sequence value of 0 is treated as failure and yields null, the same as any
			// exception.
			if (result ==0) return null;
			// Zero padding fills the configured length, e.g. length 6 and result 42 gives
			// "000042"; when the number already has that many digits or more, zeroLength is zero
			// or negative and no zeros are added.
			int zeroLength = prmGenerateKeyM.getLength()-Integer.toString(result).length();  // get length of zero for prefix string
			
			// add leading zeros
			String zeroValue = "";
			for (int i=0;i<zeroLength;i++){
				zeroValue += "0";
			}
			// Prefix and postfix go through displayHTML before being joined around the padded
			// number.
			String key = DisplayFormatUtil.displayHTML(prmGenerateKeyM.getPrefix())+zeroValue+result+
				DisplayFormatUtil.displayHTML(prmGenerateKeyM.getPostfix());
			return key;
		} catch(Exception e){
			logger.error("ERROR",e);
			return null;
		}
		
	} // end getKey
		
	

}
