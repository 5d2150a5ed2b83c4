package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Login request. logid, password and devid are left out while null.
 */
public class LoginReqDto implements RequestDto {

	private String logid;
	private String password;
	private String devid;
	/**
	 * devtype starts as "0", so it is sent on every login unless explicitly set to null.
	 */
	private String devtype = "0";
	
	/**
	 * @return the logid
	 */
	public String getLogid() {
		return logid;
	}
	/**
	 * @param logid the logid to set
	 */
	public void setLogid(String logid) {
		this.logid = logid;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return the devid
	 */
	public String getDevid() {
		return devid;
	}
	/**
	 * @param devid the devid to set
	 */
	public void setDevid(String devid) {
		this.devid = devid;
	}
	/**
	 * @return the devtype
	 */
	public String getDevtype() {
		return devtype;
	}
	/**
	 * @param devtype the devtype to set
	 */
	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}
	
	@Override
	public Map<String, String> toMap() {
		// Values are put exactly as given. No trimming or encoding happens in this method.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (this.getLogid() != null) {
			map.put("logid", this.getLogid());
		}
		if (this.getPassword() != null) {
			map.put("password", this.getPassword());
		}
		if (this.getDevid() != null) {
			map.put("devid", this.getDevid());
		}
		if (this.getDevtype() != null) {
			map.put("devtype", this.getDevtype());
		}
		return map;
	}
}
