package cmcc.gz.gz10086.myZone.pojo;

/** A city, a county of a city, or a business-hall type, as listed by the hall search. */
public class CityInfo {
    /**
     * One class holds all three kinds of entry; ids not set stay 0 and names stay null.
     */
    private int cityId;
    private String cityName;
    private int countyId;
    private String countyName;
    private int typeId;
    private String typeName;

    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public int getCountyId() { return countyId; }
    public void setCountyId(int countyId) { this.countyId = countyId; }
    public String getCountyName() { return countyName; }
    public void setCountyName(String countyName) { this.countyName = countyName; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
}
