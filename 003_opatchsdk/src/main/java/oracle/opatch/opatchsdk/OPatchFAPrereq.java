/*
 * Gathers per-artifact prereq statuses and reports an overall result: addPrereqObject appends a
 * status, isOK scans them, and toString prints the result followed by each status.
 */
package oracle.opatch.opatchsdk;

import java.util.ArrayList;

/*
 * This class represents the prereq status of the artifacts operated on
 */
public class OPatchFAPrereq {
	private boolean success = true;
	private ArrayList<OPatchPrereqArtifactStatus> artifactStatus = new ArrayList<OPatchPrereqArtifactStatus>();

	protected OPatchFAPrereq() {
	}

	/**
	 * With no statuses this returns true; once any status fails, success is set false and stays
	 * false on later calls.
	 */
	public boolean isOK() {
		for (int i = 0; i < this.artifactStatus.size(); i++) {
			OPatchPrereqArtifactStatus artifactObj = this.artifactStatus.get(i);
			if (!artifactObj.isOK()) {
				this.success = false;
				break;
			}
		}
		return this.success;
	}

	/**
	 * Returns a copy in an array, in the order the statuses were added.
	 */
	public OPatchPrereqArtifactStatus[] getStatusOfOperationOnArtifacts() {
		OPatchPrereqArtifactStatus[] artifactStatusArr = new OPatchPrereqArtifactStatus[artifactStatus
				.size()];
		artifactStatus.toArray(artifactStatusArr);
		return artifactStatusArr;
	}

	protected void addPrereqObject(OPatchPrereqArtifactStatus artifactStatusObj) {
		this.artifactStatus.add(artifactStatusObj);
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("");
		buff.append("[Success : \"" + isOK() + "\",\n");
		buff.append("Artifacts Status:\n");
		for (int i = 0; i < this.artifactStatus.size(); i++) {
			OPatchPrereqArtifactStatus artifactObj = this.artifactStatus.get(i);
			buff.append(artifactObj.toString());
			// The closing bracket follows the last status; with no statuses the loop is skipped
			// and the bracket is added below without a trailing newline.
			if (i == this.artifactStatus.size() - 1) {
				buff.append("]\n");
			} else {
				buff.append("\n");

			}
		}
		if (artifactStatus.size() == 0) {
			buff.append("]");
		}
		return buff.toString();
	}
}
