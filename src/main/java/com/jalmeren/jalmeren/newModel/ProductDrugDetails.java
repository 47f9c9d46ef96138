/*
 * Holds a drug product detail record that Gson maps from JSON: a top-level object with a monograph
 * string, its title and a nested packaged-product record, which in turn nests a labeler record.
 * Data flows one way: Gson fills each field from the JSON key named in its @SerializedName, and
 * callers read it back through the getters. The setters only overwrite a field with the reference
 * they are given. Nothing is computed or checked here, so any field, nested objects included, is
 * null whenever its key is missing or null in the JSON. Both nested types are inner classes, so
 * Java code that builds one by hand needs an enclosing instance, as in details.new
 * PackagedProduct().
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDrugDetails{


    /**
     * Nested record read from the "packagedProduct" object. It stays null when that key is absent,
     * so callers must check it before calling any PackagedProduct getter.
     */
    @SerializedName("packagedProduct")
    @Expose
    private PackagedProduct packagedProduct;
    /**
     * Kept exactly as the JSON text arrives; nothing in this class parses, trims or formats it.
     */
    @SerializedName("monograph")
    @Expose
    private String monograph;

    /**
     * Read from its own key, independent of monograph, so either one can be present without the
     * other.
     */
    @SerializedName("monographTitle")
    @Expose
    private String monographTitle;


    /**
     * Returns the same instance Gson built, not a copy, so changes made through its setters are
     * seen by every holder of this object.
     */
    public PackagedProduct getPackagedProduct() {
        return packagedProduct;
    }

    /**
     * Stores the given reference as is, null included, with no check.
     */
    public void setPackagedProduct(PackagedProduct packagedProduct) {
        this.packagedProduct = packagedProduct;
    }


    /**
     * Callers that display this value must handle null, which is what an absent "monograph" key
     * leaves here.
     */
    public String getMonograph() {
        return monograph;
    }

    public void setMonograph(String monograph) {
        this.monograph = monograph;
    }

    public String getMonographTitle() {
        return monographTitle;
    }

    public void setMonographTitle(String monographTitle) {
        this.monographTitle = monographTitle;
    }

    /**
     * Name, address and ID block read from a packaged product's "labeler" key. All of its fields
     * are optional and stay null when their keys are missing.
     */
    public class Labeler {
        /**
         * The two address lines come from separate keys and are never merged here. Either one may
         * be null while the other is set.
         */
        @SerializedName("address1")
        @Expose
        private String address1;
        @SerializedName("address2")
        @Expose
        private String address2;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * Boxed Integer, so an absent key gives null rather than 0. A JSON value that is not a
         * whole number makes Gson fail the whole parse with JsonSyntaxException.
         */
        @SerializedName("labelerID")
        @Expose
        private Integer labelerID;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Kept as text, so leading zeros and letters in the value survive. A JSON number here is
         * also accepted and stored as its text form.
         */
        @SerializedName("postalCode")
        @Expose
        private String postalCode;
        /**
         * Province and state are read from separate keys, and nothing here picks one over the
         * other. Code that formats the address must decide which to show.
         */
        @SerializedName("province")
        @Expose
        private String province;
        @SerializedName("state")
        @Expose
        private String state;

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public String getAddress2() {
            return address2;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * Unboxing the result into an int when the key was missing throws NullPointerException, so
         * compare against null first.
         */
        public Integer getLabelerID() {
            return labelerID;
        }

        public void setLabelerID(Integer labelerID) {
            this.labelerID = labelerID;
        }

        /**
         * Returns the raw name string; null when the "name" key is absent.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * Packaged-product record from the "packagedProduct" key. It holds identifiers, names,
     * physical traits (color, shape, flavor, markings), pack sizes, status flags and a nested
     * Labeler. No field is derived from or checked against another. For example, isObsolete and
     * dateObsolete are not kept in step here.
     */
    public class PackagedProduct {


        @SerializedName("conceptType")
        @Expose
        private String conceptType;
        /**
         * Typed as Object, so Gson stores whatever it finds in its default shapes: a Map for a
         * JSON object, a List for an array, a Double for any number, a String or Boolean for
         * scalars, or null. Callers must check the runtime type before casting.
         */
        @SerializedName("reaction")
        @Expose
        private Object reaction;
        /**
         * Same untyped handling as reaction: a Map, List, Double, String, Boolean or null.
         */
        @SerializedName("allergySeverity")
        @Expose
        private Object allergySeverity;
        /**
         * Same untyped handling as reaction. A whole number here still arrives as a Double, for
         * example 5 becomes 5.0.
         */
        @SerializedName("applicationDrugValue")
        @Expose
        private Object applicationDrugValue;
        /**
         * Stored as text, unlike the Integer IDs around it. Comparing it with one of those needs
         * an explicit conversion.
         */
        @SerializedName("genDrugID")
        @Expose
        private String genDrugID;
        @SerializedName("genericName")
        @Expose
        private String genericName;
        /**
         * Filled only from "genProductID" and read independently of genericProductID. Either one
         * may be null while the other is set.
         */
        @SerializedName("genProductID")
        @Expose
        private Integer genProductID;
        /**
         * Three-valued: true, false, or null when the key is absent. A plain if on the getter
         * throws NullPointerException for null; Boolean.TRUE.equals(...) avoids that.
         */
        @SerializedName("isProspective")
        @Expose
        private Boolean isProspective;
        @SerializedName("matchedName")
        @Expose
        private String matchedName;
        /**
         * Untyped like reaction, so a nested JSON object arrives as a Map of keys to values, not
         * as a model class.
         */
        @SerializedName("orderingInformation")
        @Expose
        private Object orderingInformation;
        /**
         * JSON keys are case-sensitive. So "synonymID" here and "synonymId" at the end of this
         * class are two distinct fields, each filled only from its own key.
         */
        @SerializedName("synonymID")
        @Expose
        private Integer synonymID;
        @SerializedName("synonymTypeID")
        @Expose
        private Integer synonymTypeID;
        @SerializedName("additionalDoseFormDescription")
        @Expose
        private String additionalDoseFormDescription;
        @SerializedName("additionalDoseFormID")
        @Expose
        private Integer additionalDoseFormID;
        @SerializedName("brandGenericCode")
        @Expose
        private String brandGenericCode;
        @SerializedName("colorDescription")
        @Expose
        private String colorDescription;
        @SerializedName("colorID")
        @Expose
        private Integer colorID;
        /**
         * core9, core10 and formattedCore10 each come from their own key as text. None is derived
         * from another here.
         */
        @SerializedName("core9")
        @Expose
        private String core9;
        @SerializedName("core10")
        @Expose
        private String core10;
        /**
         * Kept as an unparsed String, so any date parsing or comparison is left to the caller.
         */
        @SerializedName("dateObsolete")
        @Expose
        private String dateObsolete;
        @SerializedName("displayName")
        @Expose
        private String displayName;
        @SerializedName("drugSynonymID")
        @Expose
        private Integer drugSynonymID;
        @SerializedName("flavorDescription")
        @Expose
        private String flavorDescription;
        @SerializedName("flavorID")
        @Expose
        private Integer flavorID;
        /**
         * Taken verbatim from the JSON; no formatting is applied in this class.
         */
        @SerializedName("formattedNDC")
        @Expose
        private String formattedNDC;
        @SerializedName("formattedCore10")
        @Expose
        private String formattedCore10;
        /**
         * Filled only from "genericProductID", separate from genProductID above.
         */
        @SerializedName("genericProductID")
        @Expose
        private Integer genericProductID;
        @SerializedName("imageFileName")
        @Expose
        private String imageFileName;
        /**
         * The explicit null matches what an absent key leaves. When the key is present, each
         * element is an untyped Map, List, Double, String or Boolean as with reaction, not a
         * PackagedProduct. Callers need a null check on the list and a cast per element.
         */
        @SerializedName("innerPackagedProducts")
        @Expose
        private List<Object> innerPackagedProducts = null;
        /**
         * Integer count with no range check, so zero, negative or null values pass through
         * unchanged. The same holds for outerPackSize.
         */
        @SerializedName("innerPackSize")
        @Expose
        private Integer innerPackSize;
        @SerializedName("innerPackUnitDesc")
        @Expose
        private String innerPackUnitDesc;
        @SerializedName("innerPackUnitID")
        @Expose
        private Integer innerPackUnitID;
        /**
         * Tri-state like isProspective; the same null handling applies to isRepackaged, isScored
         * and isTop200.
         */
        @SerializedName("isObsolete")
        @Expose
        private Boolean isObsolete;
        @SerializedName("isRepackaged")
        @Expose
        private Boolean isRepackaged;
        @SerializedName("isScored")
        @Expose
        private Boolean isScored;
        @SerializedName("isTop200")
        @Expose
        private Boolean isTop200;
        /**
         * Nested Labeler object; null when the "labeler" key is missing, so check it before
         * reading any address field.
         */
        @SerializedName("labeler")
        @Expose
        private Labeler labeler;
        @SerializedName("markingSide1")
        @Expose
        private String markingSide1;
        @SerializedName("markingSide2")
        @Expose
        private String markingSide2;
        @SerializedName("orangeBookAbbreviation")
        @Expose
        private String orangeBookAbbreviation;
        @SerializedName("orangeBookDescription")
        @Expose
        private String orangeBookDescription;
        @SerializedName("orangeBookID")
        @Expose
        private Integer orangeBookID;
        @SerializedName("outerPackSize")
        @Expose
        private Integer outerPackSize;
        /**
         * An identifier kept as text, so its exact characters are preserved.
         */
        @SerializedName("packageProductID")
        @Expose
        private String packageProductID;
        @SerializedName("shapeDescription")
        @Expose
        private String shapeDescription;
        @SerializedName("shapeID")
        @Expose
        private Integer shapeID;
        @SerializedName("tradeName")
        @Expose
        private String tradeName;
        @SerializedName("tradeNameID")
        @Expose
        private Integer tradeNameID;
        @SerializedName("unitDoseCode")
        @Expose
        private String unitDoseCode;
        /**
         * Read from the lower-case "ndcsynonymID" key, separate from synonymID and drugSynonymID.
         * All three may hold different values or be null.
         */
        @SerializedName("ndcsynonymID")
        @Expose
        private Integer ndcsynonymID;
        @SerializedName("ndcsynonymTypeID")
        @Expose
        private Integer ndcsynonymTypeID;
        @SerializedName("rxotcstatusCode")
        @Expose
        private String rxotcstatusCode;
        /**
         * Separate from synonymID above, as noted there.
         */
        @SerializedName("synonymId")
        @Expose
        private Integer synonymId;

        public String getConceptType() {
            return conceptType;
        }

        public void setConceptType(String conceptType) {
            this.conceptType = conceptType;
        }

        public Object getReaction() {
            return reaction;
        }

        public void setReaction(Object reaction) {
            this.reaction = reaction;
        }

        public Object getAllergySeverity() {
            return allergySeverity;
        }

        public void setAllergySeverity(Object allergySeverity) {
            this.allergySeverity = allergySeverity;
        }

        public Object getApplicationDrugValue() {
            return applicationDrugValue;
        }

        public void setApplicationDrugValue(Object applicationDrugValue) {
            this.applicationDrugValue = applicationDrugValue;
        }

        public String getGenDrugID() {
            return genDrugID;
        }

        public void setGenDrugID(String genDrugID) {
            this.genDrugID = genDrugID;
        }



        public String getGenericName() {
            return genericName;
        }

        public void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public Integer getGenProductID() {
            return genProductID;
        }

        public void setGenProductID(Integer genProductID) {
            this.genProductID = genProductID;
        }

        public Boolean getIsProspective() {
            return isProspective;
        }

        public void setIsProspective(Boolean isProspective) {
            this.isProspective = isProspective;
        }

        public String getMatchedName() {
            return matchedName;
        }

        public void setMatchedName(String matchedName) {
            this.matchedName = matchedName;
        }

        public Object getOrderingInformation() {
            return orderingInformation;
        }

        public void setOrderingInformation(Object orderingInformation) {
            this.orderingInformation = orderingInformation;
        }

        public Integer getSynonymID() {
            return synonymID;
        }

        public void setSynonymID(Integer synonymID) {
            this.synonymID = synonymID;
        }

        public Integer getSynonymTypeID() {
            return synonymTypeID;
        }

        public void setSynonymTypeID(Integer synonymTypeID) {
            this.synonymTypeID = synonymTypeID;
        }

        public String getAdditionalDoseFormDescription() {
            return additionalDoseFormDescription;
        }

        public void setAdditionalDoseFormDescription(String additionalDoseFormDescription) {
            this.additionalDoseFormDescription = additionalDoseFormDescription;
        }

        public Integer getAdditionalDoseFormID() {
            return additionalDoseFormID;
        }

        public void setAdditionalDoseFormID(Integer additionalDoseFormID) {
            this.additionalDoseFormID = additionalDoseFormID;
        }

        public String getBrandGenericCode() {
            return brandGenericCode;
        }

        public void setBrandGenericCode(String brandGenericCode) {
            this.brandGenericCode = brandGenericCode;
        }

        public String getColorDescription() {
            return colorDescription;
        }

        public void setColorDescription(String colorDescription) {
            this.colorDescription = colorDescription;
        }

        public Integer getColorID() {
            return colorID;
        }

        public void setColorID(Integer colorID) {
            this.colorID = colorID;
        }

        public String getCore9() {
            return core9;
        }

        public void setCore9(String core9) {
            this.core9 = core9;
        }

        public String getCore10() {
            return core10;
        }

        public void setCore10(String core10) {
            this.core10 = core10;
        }

        public String getDateObsolete() {
            return dateObsolete;
        }

        public void setDateObsolete(String dateObsolete) {
            this.dateObsolete = dateObsolete;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public Integer getDrugSynonymID() {
            return drugSynonymID;
        }

        public void setDrugSynonymID(Integer drugSynonymID) {
            this.drugSynonymID = drugSynonymID;
        }

        public String getFlavorDescription() {
            return flavorDescription;
        }

        public void setFlavorDescription(String flavorDescription) {
            this.flavorDescription = flavorDescription;
        }

        public Integer getFlavorID() {
            return flavorID;
        }

        public void setFlavorID(Integer flavorID) {
            this.flavorID = flavorID;
        }

        public String getFormattedNDC() {
            return formattedNDC;
        }

        public void setFormattedNDC(String formattedNDC) {
            this.formattedNDC = formattedNDC;
        }

        public String getFormattedCore10() {
            return formattedCore10;
        }

        public void setFormattedCore10(String formattedCore10) {
            this.formattedCore10 = formattedCore10;
        }

        public Integer getGenericProductID() {
            return genericProductID;
        }

        public void setGenericProductID(Integer genericProductID) {
            this.genericProductID = genericProductID;
        }

        public String getImageFileName() {
            return imageFileName;
        }

        public void setImageFileName(String imageFileName) {
            this.imageFileName = imageFileName;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through it changes this
         * object's state.
         */
        public List<Object> getInnerPackagedProducts() {
            return innerPackagedProducts;
        }

        /**
         * Keeps the caller's list without copying it, so later changes to that list show through
         * getInnerPackagedProducts.
         */
        public void setInnerPackagedProducts(List<Object> innerPackagedProducts) {
            this.innerPackagedProducts = innerPackagedProducts;
        }

        public Integer getInnerPackSize() {
            return innerPackSize;
        }

        public void setInnerPackSize(Integer innerPackSize) {
            this.innerPackSize = innerPackSize;
        }

        public String getInnerPackUnitDesc() {
            return innerPackUnitDesc;
        }

        public void setInnerPackUnitDesc(String innerPackUnitDesc) {
            this.innerPackUnitDesc = innerPackUnitDesc;
        }

        public Integer getInnerPackUnitID() {
            return innerPackUnitID;
        }

        public void setInnerPackUnitID(Integer innerPackUnitID) {
            this.innerPackUnitID = innerPackUnitID;
        }

        /**
         * May return null when "isObsolete" was absent, so test with Boolean.TRUE.equals rather
         * than unboxing.
         */
        public Boolean getIsObsolete() {
            return isObsolete;
        }

        public void setIsObsolete(Boolean isObsolete) {
            this.isObsolete = isObsolete;
        }

        public Boolean getIsRepackaged() {
            return isRepackaged;
        }

        public void setIsRepackaged(Boolean isRepackaged) {
            this.isRepackaged = isRepackaged;
        }

        public Boolean getIsScored() {
            return isScored;
        }

        public void setIsScored(Boolean isScored) {
            this.isScored = isScored;
        }

        public Boolean getIsTop200() {
            return isTop200;
        }

        public void setIsTop200(Boolean isTop200) {
            this.isTop200 = isTop200;
        }

        /**
         * Returns the nested Labeler instance itself; its setters change this record's labeler
         * data in place.
         */
        public Labeler getLabeler() {
            return labeler;
        }

        /**
         * Replaces the whole labeler reference; passing null drops all of its address data from
         * this record.
         */
        public void setLabeler(Labeler labeler) {
            this.labeler = labeler;
        }

        public String getMarkingSide1() {
            return markingSide1;
        }

        public void setMarkingSide1(String markingSide1) {
            this.markingSide1 = markingSide1;
        }

        public String getMarkingSide2() {
            return markingSide2;
        }

        public void setMarkingSide2(String markingSide2) {
            this.markingSide2 = markingSide2;
        }

        public String getOrangeBookAbbreviation() {
            return orangeBookAbbreviation;
        }

        public void setOrangeBookAbbreviation(String orangeBookAbbreviation) {
            this.orangeBookAbbreviation = orangeBookAbbreviation;
        }

        public String getOrangeBookDescription() {
            return orangeBookDescription;
        }

        public void setOrangeBookDescription(String orangeBookDescription) {
            this.orangeBookDescription = orangeBookDescription;
        }

        public Integer getOrangeBookID() {
            return orangeBookID;
        }

        public void setOrangeBookID(Integer orangeBookID) {
            this.orangeBookID = orangeBookID;
        }

        public Integer getOuterPackSize() {
            return outerPackSize;
        }

        public void setOuterPackSize(Integer outerPackSize) {
            this.outerPackSize = outerPackSize;
        }

        public String getPackageProductID() {
            return packageProductID;
        }

        public void setPackageProductID(String packageProductID) {
            this.packageProductID = packageProductID;
        }

        public String getShapeDescription() {
            return shapeDescription;
        }

        public void setShapeDescription(String shapeDescription) {
            this.shapeDescription = shapeDescription;
        }

        public Integer getShapeID() {
            return shapeID;
        }

        public void setShapeID(Integer shapeID) {
            this.shapeID = shapeID;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public Integer getTradeNameID() {
            return tradeNameID;
        }

        public void setTradeNameID(Integer tradeNameID) {
            this.tradeNameID = tradeNameID;
        }

        public String getUnitDoseCode() {
            return unitDoseCode;
        }

        public void setUnitDoseCode(String unitDoseCode) {
            this.unitDoseCode = unitDoseCode;
        }

        public Integer getNdcsynonymID() {
            return ndcsynonymID;
        }

        public void setNdcsynonymID(Integer ndcsynonymID) {
            this.ndcsynonymID = ndcsynonymID;
        }

        public Integer getNdcsynonymTypeID() {
            return ndcsynonymTypeID;
        }

        public void setNdcsynonymTypeID(Integer ndcsynonymTypeID) {
            this.ndcsynonymTypeID = ndcsynonymTypeID;
        }

        public String getRxotcstatusCode() {
            return rxotcstatusCode;
        }

        public void setRxotcstatusCode(String rxotcstatusCode) {
            this.rxotcstatusCode = rxotcstatusCode;
        }

        /**
         * Reads only the "synonymId" field. It does not fall back to getSynonymID when this one is
         * null.
         */
        public Integer getSynonymId() {
            return synonymId;
        }

        public void setSynonymId(Integer synonymId) {
            this.synonymId = synonymId;
        }

    }
}
