package com.cynevio.fieldmetrics.pojos;

/**
 * No Gson annotations here, so a field-based serializer binds keys by the lower-camel field names
 * as written.
 */
public class HolderAsset_search {

  /**
   * assetID is 0 until set, and every other field stays null.
   */
  private int assetID;
  private String barcode;
  /**
   * Each "Search" field is stored apart from its plain counterpart, and nothing here keeps the
   * pair in step.
   */
  private String barcodeSearch;
  private String description;
  private String name;
  private String serialNumber;
  private String serialNumberSearch;

  /**
   * @return The assetID
   */
  public int getAssetID() {
    return assetID;
  }

  /**
   * @param assetID
   *         The AssetID
   */
  public void setAssetID(int assetID) {
    this.assetID = assetID;
  }

  /**
   * @return The barcode
   */
  public String getBarcode() {
    return barcode;
  }

  /**
   * @param barcode
   *         The Barcode
   */
  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  /**
   * @return The barcodeSearch
   */
  public String getBarcodeSearch() {
    return barcodeSearch;
  }

  /**
   * @param barcodeSearch
   *         The BarcodeSearch
   */
  public void setBarcodeSearch(String barcodeSearch) {
    this.barcodeSearch = barcodeSearch;
  }

  /**
   * @return The description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   *         The Description
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return The name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name
   *         The Name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return The serialNumber
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * @param serialNumber
   *         The SerialNumber
   */
  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * @return The serialNumberSearch
   */
  public String getSerialNumberSearch() {
    return serialNumberSearch;
  }

  /**
   * @param serialNumberSearch
   *         The SerialNumberSearch
   */
  public void setSerialNumberSearch(String serialNumberSearch) {
    this.serialNumberSearch = serialNumberSearch;
  }

  /**
   * Renders as name, null when unset.
   */
  @Override
  public String toString() {
    return getName();
  }
}
