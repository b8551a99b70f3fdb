package com.zenbevio.pay.sdk.model;

/**
 * Mutable holder for the four order fields that InitRequestTask puts into its init request.
 * oid_partner followed by user_id also forms its MD5 machine_id, and every field starts as null.
 */
public class PayOrder
{

    private String oid_partner;
    private String user_id;
    private String oid_userno;
    private String user_login;

    public String getOid_partner()
    {
	return oid_partner;
    }

    public void setOid_partner(String oid_partner)
    {
	this.oid_partner = oid_partner;
    }

    public String getUser_id()
    {
	return user_id;
    }

    public void setUser_id(String user_id)
    {
	this.user_id = user_id;
    }

    public String getOid_userno()
    {
	return oid_userno;
    }

    public void setOid_userno(String oid_userno)
    {
	this.oid_userno = oid_userno;
    }

    public String getUser_login()
    {
	return user_login;
    }

    public void setUser_login(String user_login)
    {
	this.user_login = user_login;
    }
}
