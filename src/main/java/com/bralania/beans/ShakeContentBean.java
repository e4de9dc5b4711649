/*
 * Holds one record of 32 string properties and lets Android pass it between components as a
 * Parcelable. Values arrive either through the no-argument constructor plus setters or through the
 * 32-argument constructor. writeToParcel flattens the fields into a Parcel in one fixed order, and
 * CREATOR rebuilds an instance by handing that Parcel to the private constructor, which reads the
 * values back in the same order. Adding, removing or reordering a field means changing both sides
 * together, or later strings land in the wrong fields.
 */
package com.bralania.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every property is a String, including prices, coordinates and counts, so nothing here parses or
 * validates values; an empty or malformed value is stored and parcelled exactly as given.
 */
public class ShakeContentBean implements Parcelable
{
	private String IMAGE_PATH;

	private String TELEPHONE;

	/**
	 * LAT and lat, like LNG and lng below, are separate fields because Java names are
	 * case-sensitive; each has its own getter, setter and parcel slot, and nothing here keeps a
	 * pair in step.
	 */
	private String LAT;
	private String lat;
	private String BAIDU_LAT;
	private String BAIDU_LNG;

	private String MOBILE;

	private String TBUILDIMG;

	private String HOUSE_AGE;

	private String HOUSE_TYPE;

	private String HOUSEDESCRIBE;

	private String DIRECTION;

	private String FLOOR_TOP_FLOOR;

	private String PROMULGATOR;

	private String USERIMG;

	private String DISTRICTPRICE;

	private String MODE;

	private String TITLE;

	private String PRICE;

	private String LINKMAN;

	private String REGIONNAME;
	private String lng;
	private String BUILD_AREA;

	private String ID;
	private String TELEPHONE2;

	private String A_NUMBER;

	private String NAME;

	private String DISTRICT;

	private String CITYNAME;

	private String HOUSECOUNT;

	private String LNG;
	private String ADDRESS;

	/**
	 * Leaves every field null until a setter assigns it.
	 */
	public ShakeContentBean()
	{

	}

	/**
	 * Arguments are positional, and their order is not the parcel order: BAIDU_LAT and BAIDU_LNG
	 * come before LAT and lat here. A caller copying the writeToParcel sequence would swap those
	 * four values without any compile error, since all of them are Strings.
	 */
	public ShakeContentBean(String iMAGE_PATH, String tELEPHONE, String bAIDU_LAT, String bAIDU_LNG, String lAT,
			String lat, String mOBILE, String tBUILDIMG, String hOUSE_AGE, String hOUSE_TYPE, String hOUSEDESCRIBE,
			String dIRECTION, String fLOOR_TOP_FLOOR, String pROMULGATOR, String uSERIMG, String dISTRICTPRICE,
			String mODE, String tITLE, String pRICE, String lINKMAN, String rEGIONNAME, String lng, String bUILD_AREA,
			String iD, String tELEPHONE2, String a_NUMBER, String nAME, String dISTRICT, String cITYNAME,
			String hOUSECOUNT, String lNG, String aDDRESS)
	{
		super();
		IMAGE_PATH = iMAGE_PATH;
		TELEPHONE = tELEPHONE;
		BAIDU_LAT = bAIDU_LAT;
		BAIDU_LNG = bAIDU_LNG;
		LAT = lAT;
		// The this prefix is needed because the parameter lat shadows the field of the same name;
		// the other assignments need none, since their parameters differ in case.
		this.lat = lat;
		MOBILE = mOBILE;
		TBUILDIMG = tBUILDIMG;
		HOUSE_AGE = hOUSE_AGE;
		HOUSE_TYPE = hOUSE_TYPE;
		HOUSEDESCRIBE = hOUSEDESCRIBE;
		DIRECTION = dIRECTION;
		FLOOR_TOP_FLOOR = fLOOR_TOP_FLOOR;
		PROMULGATOR = pROMULGATOR;
		USERIMG = uSERIMG;
		DISTRICTPRICE = dISTRICTPRICE;
		MODE = mODE;
		TITLE = tITLE;
		PRICE = pRICE;
		LINKMAN = lINKMAN;
		REGIONNAME = rEGIONNAME;
		this.lng = lng;
		BUILD_AREA = bUILD_AREA;
		ID = iD;
		TELEPHONE2 = tELEPHONE2;
		A_NUMBER = a_NUMBER;
		NAME = nAME;
		DISTRICT = dISTRICT;
		CITYNAME = cITYNAME;
		HOUSECOUNT = hOUSECOUNT;
		LNG = lNG;
		ADDRESS = aDDRESS;
	}

	public String getIMAGE_PATH()
	{
		return IMAGE_PATH;
	}

	public void setIMAGE_PATH(String iMAGE_PATH)
	{
		IMAGE_PATH = iMAGE_PATH;
	}

	public String getTELEPHONE()
	{
		return TELEPHONE;
	}

	public void setTELEPHONE(String tELEPHONE)
	{
		TELEPHONE = tELEPHONE;
	}

	public String getLAT()
	{
		return LAT;
	}

	public void setLAT(String lAT)
	{
		LAT = lAT;
	}

	/**
	 * Returns the lowercase lat field, not LAT; the two are read through different getters.
	 */
	public String getLat()
	{
		return lat;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
	}

	public String getMOBILE()
	{
		return MOBILE;
	}

	public void setMOBILE(String mOBILE)
	{
		MOBILE = mOBILE;
	}

	public String getTBUILDIMG()
	{
		return TBUILDIMG;
	}

	public void setTBUILDIMG(String tBUILDIMG)
	{
		TBUILDIMG = tBUILDIMG;
	}

	public String getHOUSE_AGE()
	{
		return HOUSE_AGE;
	}

	public void setHOUSE_AGE(String hOUSE_AGE)
	{
		HOUSE_AGE = hOUSE_AGE;
	}

	public String getHOUSE_TYPE()
	{
		return HOUSE_TYPE;
	}

	public void setHOUSE_TYPE(String hOUSE_TYPE)
	{
		HOUSE_TYPE = hOUSE_TYPE;
	}

	public String getHOUSEDESCRIBE()
	{
		return HOUSEDESCRIBE;
	}

	public void setHOUSEDESCRIBE(String hOUSEDESCRIBE)
	{
		HOUSEDESCRIBE = hOUSEDESCRIBE;
	}

	public String getDIRECTION()
	{
		return DIRECTION;
	}

	public void setDIRECTION(String dIRECTION)
	{
		DIRECTION = dIRECTION;
	}

	public String getFLOOR_TOP_FLOOR()
	{
		return FLOOR_TOP_FLOOR;
	}

	public void setFLOOR_TOP_FLOOR(String fLOOR_TOP_FLOOR)
	{
		FLOOR_TOP_FLOOR = fLOOR_TOP_FLOOR;
	}

	public String getPROMULGATOR()
	{
		return PROMULGATOR;
	}

	public void setPROMULGATOR(String pROMULGATOR)
	{
		PROMULGATOR = pROMULGATOR;
	}

	public String getUSERIMG()
	{
		return USERIMG;
	}

	public void setUSERIMG(String uSERIMG)
	{
		USERIMG = uSERIMG;
	}

	public String getDISTRICTPRICE()
	{
		return DISTRICTPRICE;
	}

	public void setDISTRICTPRICE(String dISTRICTPRICE)
	{
		DISTRICTPRICE = dISTRICTPRICE;
	}

	public String getMODE()
	{
		return MODE;
	}

	public void setMODE(String mODE)
	{
		MODE = mODE;
	}

	public String getTITLE()
	{
		return TITLE;
	}

	public void setTITLE(String tITLE)
	{
		TITLE = tITLE;
	}

	public String getPRICE()
	{
		return PRICE;
	}

	public void setPRICE(String pRICE)
	{
		PRICE = pRICE;
	}

	public String getLINKMAN()
	{
		return LINKMAN;
	}

	public void setLINKMAN(String lINKMAN)
	{
		LINKMAN = lINKMAN;
	}

	public String getREGIONNAME()
	{
		return REGIONNAME;
	}

	public void setREGIONNAME(String rEGIONNAME)
	{
		REGIONNAME = rEGIONNAME;
	}

	/**
	 * Lowercase lng; LNG is read through getLNG.
	 */
	public String getLng()
	{
		return lng;
	}

	public String getBAIDU_LAT()
	{
		return BAIDU_LAT;
	}

	public void setBAIDU_LAT(String bAIDU_LAT)
	{
		BAIDU_LAT = bAIDU_LAT;
	}

	public String getBAIDU_LNG()
	{
		return BAIDU_LNG;
	}

	public void setBAIDU_LNG(String bAIDU_LNG)
	{
		BAIDU_LNG = bAIDU_LNG;
	}

	public void setLng(String lng)
	{
		this.lng = lng;
	}


	public String getBUILD_AREA()
	{
		return BUILD_AREA;
	}

	public void setBUILD_AREA(String bUILD_AREA)
	{
		BUILD_AREA = bUILD_AREA;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	public String getTELEPHONE2()
	{
		return TELEPHONE2;
	}

	public void setTELEPHONE2(String tELEPHONE2)
	{
		TELEPHONE2 = tELEPHONE2;
	}

	public String getA_NUMBER()
	{
		return A_NUMBER;
	}

	public void setA_NUMBER(String a_NUMBER)
	{
		A_NUMBER = a_NUMBER;
	}

	public String getNAME()
	{
		return NAME;
	}

	public void setNAME(String nAME)
	{
		NAME = nAME;
	}

	public String getDISTRICT()
	{
		return DISTRICT;
	}

	public void setDISTRICT(String dISTRICT)
	{
		DISTRICT = dISTRICT;
	}

	public String getCITYNAME()
	{
		return CITYNAME;
	}

	public void setCITYNAME(String cITYNAME)
	{
		CITYNAME = cITYNAME;
	}

	public String getHOUSECOUNT()
	{
		return HOUSECOUNT;
	}

	public void setHOUSECOUNT(String hOUSECOUNT)
	{
		HOUSECOUNT = hOUSECOUNT;
	}

	public String getLNG()
	{
		return LNG;
	}

	public void setLNG(String lNG)
	{
		LNG = lNG;
	}

	public String getADDRESS()
	{
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS)
	{
		ADDRESS = aDDRESS;
	}

	@Override
	public String toString()
	{
		// Builds a bracketed name=value list by string concatenation, so unset fields print as
		// null.
		return "ShakeContentBean [IMAGE_PATH=" + IMAGE_PATH + ", TELEPHONE=" + TELEPHONE + ", LAT=" + LAT + ", lat="
				+ lat + ", MOBILE=" + MOBILE + ", TBUILDIMG=" + TBUILDIMG + ", HOUSE_AGE=" + HOUSE_AGE
				+ ", HOUSE_TYPE=" + HOUSE_TYPE + ", HOUSEDESCRIBE=" + HOUSEDESCRIBE + ", DIRECTION=" + DIRECTION
				+ ", FLOOR_TOP_FLOOR=" + FLOOR_TOP_FLOOR + ", PROMULGATOR=" + PROMULGATOR + ", USERIMG=" + USERIMG
				+ ", DISTRICTPRICE=" + DISTRICTPRICE + ", MODE=" + MODE + ", TITLE=" + TITLE + ", PRICE=" + PRICE
				+ ", LINKMAN=" + LINKMAN + ", REGIONNAME=" + REGIONNAME + ", lng=" + lng + ", BUILD_AREA="
				+ BUILD_AREA + ", ID=" + ID + ", TELEPHONE2=" + TELEPHONE2 + ", A_NUMBER=" + A_NUMBER + ", NAME="
				+ NAME + ", DISTRICT=" + DISTRICT + ", CITYNAME=" + CITYNAME + ", HOUSECOUNT=" + HOUSECOUNT + ", LNG="
				+ LNG + ", ADDRESS=" + ADDRESS + "]";
	}

	@Override
	public int describeContents()
	{
		// Zero tells Android that the flattened form carries no special objects such as file
		// descriptors; only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag)
	{
		// The flag argument is ignored. Parcel.writeString also records null, and readString gives
		// back null, so unset fields survive the round trip. This sequence is the contract the
		// private constructor reads by.
		parcel.writeString(IMAGE_PATH);
		parcel.writeString(TELEPHONE);
		parcel.writeString(LAT);
		parcel.writeString(lat);
		parcel.writeString(BAIDU_LAT);
		parcel.writeString(BAIDU_LNG);
		parcel.writeString(MOBILE);
		parcel.writeString(TBUILDIMG);
		parcel.writeString(HOUSE_AGE);
		parcel.writeString(HOUSE_TYPE);
		parcel.writeString(HOUSEDESCRIBE);
		parcel.writeString(DIRECTION);
		parcel.writeString(FLOOR_TOP_FLOOR);
		parcel.writeString(PROMULGATOR);
		parcel.writeString(USERIMG);
		parcel.writeString(DISTRICTPRICE);
		parcel.writeString(MODE);
		parcel.writeString(TITLE);
		parcel.writeString(PRICE);
		parcel.writeString(LINKMAN);
		parcel.writeString(REGIONNAME);
		parcel.writeString(lng);
		parcel.writeString(BUILD_AREA);
		parcel.writeString(ID);
		parcel.writeString(TELEPHONE2);
		parcel.writeString(A_NUMBER);
		parcel.writeString(NAME);
		parcel.writeString(DISTRICT);
		parcel.writeString(CITYNAME);
		parcel.writeString(HOUSECOUNT);
		parcel.writeString(LNG);
		parcel.writeString(ADDRESS);

	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances of the class
	 * from a Parcel.
	 */
	public static final Creator<ShakeContentBean> CREATOR = new Creator<ShakeContentBean>()
	{

		@Override
		public ShakeContentBean createFromParcel(Parcel in)
		{
			return new ShakeContentBean(in);
		}

		@Override
		public ShakeContentBean[] newArray(int size)
		{
			// Returns an array of the requested size with every slot null; filling it is left to
			// the caller.
			return new ShakeContentBean[size];
		}

	};

	/**
	 * Private, so a Parcel turns into an instance only through CREATOR. The reads must follow
	 * writeToParcel exactly, because a Parcel holds values by position, not by name.
	 */
	private ShakeContentBean(Parcel in)
	{
		// IMAGE_PATH was written first, so it is read first. If this read were dropped, TELEPHONE
		// would receive the image path, each later field would get its predecessor's value, and
		// ADDRESS would end up holding LNG's string.
		IMAGE_PATH = in.readString();
		TELEPHONE = in.readString();
		LAT = in.readString();
		lat = in.readString();
		BAIDU_LAT = in.readString();
		BAIDU_LNG = in.readString();
		MOBILE = in.readString();
		TBUILDIMG = in.readString();
		HOUSE_AGE = in.readString();
		HOUSE_TYPE = in.readString();
		HOUSEDESCRIBE = in.readString();
		DIRECTION = in.readString();
		FLOOR_TOP_FLOOR = in.readString();
		PROMULGATOR = in.readString();
		USERIMG = in.readString();
		DISTRICTPRICE = in.readString();
		MODE = in.readString();
		TITLE = in.readString();
		PRICE = in.readString();
		LINKMAN = in.readString();
		REGIONNAME = in.readString();
		lng = in.readString();
		BUILD_AREA = in.readString();
		ID = in.readString();
		TELEPHONE2 = in.readString();
		A_NUMBER = in.readString();
		NAME = in.readString();
		DISTRICT = in.readString();
		CITYNAME = in.readString();
		HOUSECOUNT = in.readString();
		LNG = in.readString();
		// This is the last of the 32 reads, matching the last write; a field appended after
		// ADDRESS in writeToParcel needs its read added after this line.
		ADDRESS = in.readString();
	}
}
