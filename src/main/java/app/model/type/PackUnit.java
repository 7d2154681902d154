package app.model.type;

import java.io.Serializable;

/**
 * Pack sizes; code, not ordinal, is the stable number to store or send.
 */
public enum PackUnit implements Serializable {
  Unit("Unit", 0),
  Bag("Bag", 1),
  BigBag("BigBag", 2),
  Box("Box", 3);

  private String label;
  private int code;

  private PackUnit(String label, int code) {
    this.label = label;
    this.code = code;
  }

  public String getLabel() {
    return label;
  }

  public String getKey() {
    return label;
  }

  public int getCode() {
    return code;
  }

  /** True for the pack levels (Bag, BigBag, Box), false for the single unit. */
  public boolean hasPackages() {
    return this != Unit;
  }

  @Override
  public String toString() {
    // Returns the code and label, e.g. Box gives "3_Box", so it is not the same as name().
    return code + "_" + label;
  }
}
