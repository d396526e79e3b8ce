package iaik.security.ecc.util;

/**
 * This class is a factory for PointCoDec objects. On default it returns
 * <code>PointCoDecImpl</code>.
 * 
 */
public class PointFormatter {

   /**
    * Defaults to uncompressed points until setDefaultCompressionMethod changes it; this value is
    * stored only and never validated against the codec's supported set.
    */
   protected int compressionMethods_ = PointCoDec.UNCOMPRESSED;

   /**
    * The instance of this singleton.
    */
   protected static volatile PointFormatter instance_ = null;

   protected PointCoDec codec_;

   /**
    * This method sets the system wide <code>PointCoDec</code> implementation.
    * @param codec The instance of the point encoder/decoder to be set.
    * @exception NullPointerException is thrown if codec is null.
    */
   public void setPointCoDec(PointCoDec codec) {
      if (codec == null) {
         throw new NullPointerException("PointCoDec must not be null");
      }
      codec_ = codec;
   }

   /**
    * Sets the default compression methods used in the protocol. Depending on
    * the supported compression methods, either compressed or uncompressed
    * points are exchanged.
    * @param compression the default compression methods.
    */
   public void setDefaultCompressionMethod(int compression) {
      compressionMethods_ = compression;
   }

   /**
    * Returns the <code>PointCodec</code> used.
    * @return the <code>PointCodec</code> in use.
    */
   public PointCoDec getPointCodec() {
      return codec_;
   }

   /**
    * Returns the singleton instance for the <code>PointFormatter</code>.
    * @return the instance for the <code>PointFormatter</code>.
    */
   public static PointFormatter getInstance() {
      // Double-checked locking on the class object; instance_ is volatile, so the first
      // unsynchronized read sees the instance only with its codec set.
      if (instance_ == null) {
         synchronized (PointFormatter.class) {
            if (instance_ == null) {
               PointFormatter pf = new PointFormatter();
               // The codec is set before the instance is published, so getPointCodec on the
               // singleton never returns null.
               pf.setPointCoDec(new PointCoDecImpl());
               instance_ = pf;
            }
         }
      }
      return instance_;
   }

   /**
    * Returns the default compression methods used.
    * @return the default used compression methods.
    */
   public int getDefaultCompressionMethods() {
      return compressionMethods_;
   }

   /**
    * The constructor of <code>PointFormatter</code> is protected.
    */
   protected PointFormatter() {
   }
}
