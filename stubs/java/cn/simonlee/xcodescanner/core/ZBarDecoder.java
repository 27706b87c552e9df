// Stand-in for xcodescanner (cn.simonlee.xcodescanner): core.ZBarDecoder, see GraphicDecoder.
package cn.simonlee.xcodescanner.core;

public class ZBarDecoder extends GraphicDecoder {

    /**
     * symbolTypeArray is dropped here; the library decodes only the listed types.
     */
    public ZBarDecoder(DecodeListener listener, int[] symbolTypeArray) {
        super(listener);
    }
}
