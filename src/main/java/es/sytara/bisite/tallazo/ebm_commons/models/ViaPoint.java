/*
 * A mutable, parcelable route point whose id is fixed when it is created and comes from a
 * process-wide counter. A new point takes the next counter value. A point rebuilt from a Parcel
 * keeps the id that was written and moves the counter past it, so points created later in this
 * process do not reuse that id. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order.
 */
package es.sytara.bisite.tallazo.ebm_commons.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A point of the route being planned (origin, via point or destination). Each point gets its own
 * id when created, and the navigation model finds points by that id.
 */
public class ViaPoint implements Parcelable {

    /**
     * The counter starts at 1 and is shared by every instance in the process. getAndIncrement
     * gives distinct ids even when points are created on several threads at once.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private Location location;
    private String address;
    private String title;
    private int icon;
    private boolean valid;

    public ViaPoint() {
        this.id = NEXT_ID.getAndIncrement();
    }

    public ViaPoint(Location location, String address) {
        // Delegating to this() assigns the id. The location and address are stored as given and
        // may be null.
        this();
        this.location = location;
        this.address = address;
    }

    protected ViaPoint(Parcel in) {
        id = in.readInt();
        // Compare-and-set loop: it raises the counter to id + 1 only while the counter is at or
        // below id, and retries if another thread changed it in between. Example: counter 3 and
        // parcel id 7 leave the counter at 8. Counter 9 and id 7 leave it unchanged.
        for (int next = NEXT_ID.get(); next <= id && !NEXT_ID.compareAndSet(next, id + 1);
                next = NEXT_ID.get()) {
        }
        // These reads follow the exact order of the writes in writeToParcel, so a field added to
        // one method must be added at the same position in the other.
        location = in.readParcelable(Location.class.getClassLoader());
        address = in.readString();
        title = in.readString();
        icon = in.readInt();
        valid = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(location, flags);
        dest.writeString(address);
        dest.writeString(title);
        dest.writeInt(icon);
        // The flag is stored as one byte, 1 for true and 0 for false. The constructor reads any
        // non-zero byte back as true.
        dest.writeByte((byte) (valid ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ViaPoint> CREATOR = new Creator<ViaPoint>() {
        @Override
        public ViaPoint createFromParcel(Parcel in) {
            return new ViaPoint(in);
        }

        @Override
        public ViaPoint[] newArray(int size) {
            return new ViaPoint[size];
        }
    };
}
