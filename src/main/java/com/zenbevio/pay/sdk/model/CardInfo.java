package com.zenbevio.pay.sdk.model;

/**
 * Mutable holder for one bank card: number, type, bank code, bound mobile, vali_date, cvv2, id_no
 * and agreementno. It has plain accessors and no checks, and every field is null until set.
 */
public class CardInfo
{

    private String card_type;
    private String card_no;
    private String bank_code;
    private String bind_mob;
    private String vali_date;
    private String cvv2;
    private String id_no;
    private String agreementno;

    public String getCard_type()
    {
	return card_type;
    }

    public void setCard_type(String card_type)
    {
	this.card_type = card_type;
    }

    public String getCard_no()
    {
	return card_no;
    }

    public void setCard_no(String card_no)
    {
	this.card_no = card_no;
    }

    public String getBank_code()
    {
	return bank_code;
    }

    public void setBank_code(String bank_code)
    {
	this.bank_code = bank_code;
    }

    public String getBind_mob()
    {
	return bind_mob;
    }

    public void setBind_mob(String bind_mob)
    {
	this.bind_mob = bind_mob;
    }

    public String getVali_date()
    {
	return vali_date;
    }

    public void setVali_date(String vali_date)
    {
	this.vali_date = vali_date;
    }

    public String getCvv2()
    {
	return cvv2;
    }

    public void setCvv2(String cvv2)
    {
	this.cvv2 = cvv2;
    }

    public String getId_no()
    {
	return id_no;
    }

    public void setId_no(String id_no)
    {
	this.id_no = id_no;
    }

    public String getAgreementno()
    {
	return agreementno;
    }

    public void setAgreementno(String agreementno)
    {
	this.agreementno = agreementno;
    }
}
