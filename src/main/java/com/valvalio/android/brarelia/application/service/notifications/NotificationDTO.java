/*
 * Holds one notification's six fields immutably and carries them across Android component or
 * process boundaries through a Parcel. writeToParcel flattens the fields in a fixed order. CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that same
 * order. The string fields may be null, since Parcel writes and reads null strings.
 */
package com.valvalio.android.brarelia.application.service.notifications;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationDTO implements Parcelable {

  private final int id;
  private final String icon;
  private final String title;
  private final String text;
  private final long time;
  private final int type;

  public NotificationDTO(final int id, final String icon, final String title,
      final String text, final long time, final int type) {
    this.id = id;
    this.icon = icon;
    this.title = title;
    this.text = text;
    this.time = time;
    this.type = type;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them: int, three strings, long,
   * int. Changing the order on one side only shifts every later value, so text's bytes would be
   * read as title, for example.
   */
  private NotificationDTO(Parcel in) {
    this.id = in.readInt();
    this.icon = in.readString();
    this.title = in.readString();
    this.text = in.readString();
    this.time = in.readLong();
    this.type = in.readInt();
  }

  public int getId() {
    return id;
  }

  public String getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public long getTime() {
    return time;
  }

  public int getType() {
    return type;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors or other special objects.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.id);
    parcel.writeString(this.icon);
    parcel.writeString(this.title);
    parcel.writeString(this.text);
    parcel.writeLong(this.time);
    parcel.writeInt(this.type);
  }

  /**
   * Android looks up this static field by name when it unparcels, so it must stay public, static
   * and named CREATOR. newArray serves typed array unparceling.
   */
  public static final Creator<NotificationDTO> CREATOR = new Creator<NotificationDTO>() {
    @Override
    public NotificationDTO createFromParcel(Parcel parcel) {
      return new NotificationDTO(parcel);
    }

    @Override
    public NotificationDTO[] newArray(int size) {
      return new NotificationDTO[size];
    }
  };
}
