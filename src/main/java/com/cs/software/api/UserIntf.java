/*
 * Contract for an application user that is also a java.security.Principal. It covers login
 * identity, profile and contact fields, audit stamps and locale. It also holds the password-policy
 * state (failed attempts, expiry, forced change, locking, disabled) that an implementation updates
 * around a logon check through isValid and setLogonStatus.
 */
package com.cs.software.api;

import java.security.Principal;
import java.util.Date;
import java.util.Locale;

public interface UserIntf extends Principal {
	/**
	 * Validates the supplied credentials for this user; isAdminPwd lets the caller request the
	 * administrative password check, and implementations may throw instead of returning false.
	 */
	boolean isValid(String id, String provider, String userData,
			boolean isAdminPwd) throws Exception;

	String getLocation();

	void setLocation(String aLoc);

	String getFirstName();

	void setFirstName(String aFirstName);

	String getLastName();

	void setLastName(String aLastName);

	String getFullName();

	String getEmail();

	void setEmail(String anEmail);

	String getCellPhone();

	void setCellPhone(String aCellPhone);

	boolean isNewPasswordRequired();

	void setNewPasswordRequired(boolean aForcedNewPassword);

	/**
	 * Also declared by Principal, so any implementation serves both this interface and Principal
	 * with one method.
	 */
	String getName();

	int getNumberOfFailedAttempts();

	void setNumberOfFailedAttempts(int aNumberOfFailedAttempts);

	String getLoginId();

	void setLoginId(String aLoginId);

	long getUserId();

	void setUserId(long aUserId);

	String getPassword();

	void setPassword(String param_password);

	Date getLastLogonDate();

	void setLastLogonDate(Date lastLoginDate);

	Date getLastPasswordChangedDate();

	void setLastPasswordChangedDate(Date lastPasswordChangedDate);

	/**
	 * Records the outcome of a logon attempt; pairs with the failed-attempt counter and last-logon
	 * date above.
	 */
	void setLogonStatus(boolean good);

	boolean isDisabled();

	/**
	 * Takes no argument, so this call can only mark the user disabled; no method here re-enables
	 * one.
	 */
	void setDisabled();

	Date getExpiredDate();

	void setExpiredDate(Date expiredDate);

	boolean isForcedChangedPassword();

	void setForcedChangedPassword(boolean forcedChangedPassword);

	boolean isForcedLocked();

	void setForcedLocked(boolean forcedLocked);

	boolean isPasswordNeverExpires();

	void setPasswordNeverExpires(boolean passwordNeverExpires);

	int getNumOfDaysExpired();

	void setNumOfDaysExpired(int aNumOfDaysExpired);

	int getNumOfdaysNotLogged();

	void setNumOfdaysNotLogged(int aNumOfdaysNotLogged);

	Date getCreatedDate();

	void setCreatedDate(Date aDate);

	Date getChangedDate();

	void setChangedDate(Date aDate);

	void setChangedBy(long aChangedBy);

	void setCreatedBy(long aCreatedBy);

	long getCreatedBy();

	long getChangedBy();

	/**
	 * The locale and the two format strings below give each user their own date rendering.
	 */
	Locale getUserLocale();

	void setUserLocale(Locale userLocale);

	String getDateFormat();

	String getDateTimeFormat();
}
