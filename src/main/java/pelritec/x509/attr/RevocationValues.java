/*
 * Holds CRLs and basic OCSP responses and converts them to and from an ASN.1 SEQUENCE with two
 * optional components: [0] wrapping a SEQUENCE OF CRLs and [1] wrapping a SEQUENCE OF OCSP
 * responses. The same two lists back the getters, the encoding and the decoding. decode clears and
 * refills them, and the list-taking constructor stores the caller's lists as given, so changes
 * show through in both directions.
 */
package pelritec.x509.attr;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.SEQUENCE;
import iaik.x509.X509CRL;
import iaik.x509.ocsp.BasicOCSPResponse;

import java.security.cert.CRLException;
import java.util.ArrayList;
import java.util.List;

public class RevocationValues implements ASN1Type
{
  private final List<X509CRL> crls;
  private final List<BasicOCSPResponse> ocsps;

  public RevocationValues()
  {
    crls = new ArrayList<X509CRL>();
    ocsps = new ArrayList<BasicOCSPResponse>();
  }

  /**
   * Both lists must be non-null, because toASN1Object and decode call methods on them.
   */
  public RevocationValues(final List<X509CRL> crls, final List<BasicOCSPResponse> ocsps)
  {
    this.crls = crls;
    this.ocsps = ocsps;
  }

  public List<X509CRL> getCRLs()
  {
    return crls;
  }

  public List<BasicOCSPResponse> getOCSPs()
  {
    return ocsps;
  }

  public ASN1Object toASN1Object() throws CodingException
  {
    try
    {
      final SEQUENCE revocationValues = new SEQUENCE();
      // Empty lists are left out, so with both lists empty the result is an empty SEQUENCE.
      if (!crls.isEmpty())
      {
        final ASN1Object obj = ASN.createSequenceOf(crls.toArray(new ASN1Type[0]));
        revocationValues.addComponent(new CON_SPEC(0, obj));
      }
      if (!ocsps.isEmpty())
      {
        // Each response is wrapped in BasicOCSPResponseASN1Type so that it can be passed to
        // createSequenceOf as an ASN1Type.
        final ASN1Type[] asnArray = new ASN1Type[ocsps.size()];
        for (int i = 0; i < ocsps.size(); i++)
        {
          asnArray[i] = new BasicOCSPResponseASN1Type(ocsps.get(i));
        }
        final ASN1Object obj = ASN.createSequenceOf(asnArray);
        revocationValues.addComponent(new CON_SPEC(1, obj));
      }
      return revocationValues;
    }
    catch (Exception e)
    {
      // Any exception during encoding becomes a CodingException carrying the original message.
      throw new CodingException("Error coding RevocationValues: " + e.getMessage());
    }
  }

  public void decode(final ASN1Object obj) throws CodingException
  {
    // The lists are cleared before parsing, so a decode that fails part-way leaves only the
    // entries read before the failure.
    crls.clear();
    ocsps.clear();
    try
    {
      final SEQUENCE revocationValues = (SEQUENCE) obj;

      final int n = revocationValues.countComponents();
      for (int i = 0; i < n; i++)
      {
        ASN1Object component = revocationValues.getComponentAt(i);
        // Components that are not context-specific, or whose tag is neither 0 nor 1, are skipped
        // without error.
        if (component instanceof CON_SPEC)
        {
          final CON_SPEC conSpec = (CON_SPEC) component;
          switch (conSpec.getAsnType().getTag())
          {
          case 0:
            final SEQUENCE crlVals = (SEQUENCE) conSpec.getComponentAt(0);
            for (int j = 0; j < crlVals.countComponents(); j++)
            {
              final ASN1Object o = crlVals.getComponentAt(j);
              final X509CRL crl = new X509CRL(o);
              crls.add(crl);
            }
            break;
          case 1:
            final SEQUENCE ocspVals = (SEQUENCE) conSpec.getComponentAt(0);
            for (int j = 0; j < ocspVals.countComponents(); j++)
            {
              final BasicOCSPResponse resp = new BasicOCSPResponse();
              // Decoding errors here propagate directly as CodingException; only CRLException is
              // wrapped below.
              resp.decode(ocspVals.getComponentAt(j));
              ocsps.add(resp);
            }
            break;
          }
        }
      }
    }
    catch (CRLException e)
    {
      throw new CodingException("Błąd dekodowania obiektu RevocationValues " + e.getMessage());
    }
  }

  /**
   * Delegates both encoding and decoding to the wrapped response.
   */
  static class BasicOCSPResponseASN1Type implements ASN1Type
  {
    final BasicOCSPResponse basicOCSPResponse;

    BasicOCSPResponseASN1Type(final BasicOCSPResponse basicOCSPResponse)
    {
      this.basicOCSPResponse = basicOCSPResponse;
    }

    public ASN1Object toASN1Object()
    {
      return basicOCSPResponse.toASN1Object();
    }

    public void decode(ASN1Object obj) throws CodingException
    {
      basicOCSPResponse.decode(obj);
    }
  }
}
