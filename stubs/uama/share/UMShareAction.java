// Stand-in for the maker's share SDK: the channels the share panel offers.
package uama.share;

public class UMShareAction {
    static int shareChannel;

    public static void setShareChannel(int channel) {
        shareChannel = channel;
    }
}
