package xyz.fenvaria.messenger.shared.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker group: its id, name, cover and sticker paths (relative to a base URL, or within the
 * group's folder once unzipped), and the zip it comes in ("assets://..." for a built-in group).
 */
public class StickerGroupInfo implements Parcelable {
    public String guid = "";
    public String name = "";
    public String cover = "";
    public String zipUrl = "";
    public boolean isLocal;
    public List<String> stickers = new ArrayList<>();

    public StickerGroupInfo() {
    }

    protected StickerGroupInfo(Parcel in) {
        guid = in.readString();
        name = in.readString();
        cover = in.readString();
        zipUrl = in.readString();
        isLocal = in.readInt() != 0;
        stickers = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(zipUrl);
        dest.writeInt(isLocal ? 1 : 0);
        dest.writeStringList(stickers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerGroupInfo> CREATOR = new Creator<StickerGroupInfo>() {
        @Override
        public StickerGroupInfo createFromParcel(Parcel in) {
            return new StickerGroupInfo(in);
        }

        @Override
        public StickerGroupInfo[] newArray(int size) {
            return new StickerGroupInfo[size];
        }
    };
}
