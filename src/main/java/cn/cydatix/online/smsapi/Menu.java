/*
 * Data holder for one menu entry: a display name, how it opens, the URL it opens, and an optional
 * list of child entries, which together form a tree.
 */
package cn.cydatix.online.smsapi;

import java.util.List;

public class Menu {

  private String name;
  private String openType;
  private String openUrl;
  /**
   * Not set by the constructor, so it stays null until setSubMenuList is called; a leaf entry may
   * leave it null.
   */
  private List<Menu> subMenuList;

  public Menu(String name, String openType, String openUrl) {
    this.name = name;
    this.openType = openType;
    this.openUrl = openUrl;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOpenType() {
    return this.openType;
  }

  public void setOpenType(String openType) {
    this.openType = openType;
  }

  public String getOpenUrl() {
    return this.openUrl;
  }

  public void setOpenUrl(String openUrl) {
    this.openUrl = openUrl;
  }

  public List<Menu> getSubMenuList() {
    return this.subMenuList;
  }

  public void setSubMenuList(List<Menu> subMenuList) {
    this.subMenuList = subMenuList;
  }
}
