package pelritec.x509.attr.example;

import iaik.asn1.DerCoder;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateException;

import org.bouncycastle.util.encoders.Hex;

import pelritec.x509.attr.SigningCertificate;

/**
 * Builds the SigningCertificate value for a certificate file (PEM or DER), prints its DER encoding
 * in hex, decodes those bytes back into a SigningCertificate and prints it.
 */
public class SigningCertificateExample {
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: SigningCertificateExample <certificate file, PEM or DER>");
			System.exit(1);
		}
		X509Certificate cert;
		try {
			cert = new X509Certificate(Files.readAllBytes(Paths.get(args[0])));
		} catch (CertificateException | IOException e) {
			System.out.println(args[0] + " holds no certificate: " + e.getMessage());
			System.exit(1);
			// System.exit never returns, but the compiler cannot tell; without this return, cert
			// would not be definitely assigned below and the class would not compile.
			return;
		}
		byte[] der = DerCoder.encode(new SigningCertificate(new X509Certificate[] { cert }).toASN1Object());
		System.out.println("DER: " + Hex.toHexString(der));
		// Decoding the printed bytes shows that the value survives a DER round trip.
		System.out.println(new SigningCertificate(DerCoder.decode(der)));
	}
}
